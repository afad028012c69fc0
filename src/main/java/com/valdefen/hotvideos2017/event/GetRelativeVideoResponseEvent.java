/*
 * An event wrapping a list of Video objects. The list reference is stored as given, so the poster
 * and the receiver share the same list object.
 */
package com.valdefen.hotvideos2017.event;

import com.valdefen.hotvideos2017.model.Video;

import java.util.List;

public class GetRelativeVideoResponseEvent {
    List<Video> videoList;

    public GetRelativeVideoResponseEvent(final List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }
}
