/*
 * Holds the Video list that YoutubeService posts on the bus in answer to a
 * GetVideoStatisticRequestEvent; the list is stored as given.
 */
package com.valdefen.hotvideos2017.event;

import com.valdefen.hotvideos2017.model.Video;

import java.util.List;

/**
 * Carries the videos found for a GetVideoStatisticRequestEvent.
 */
public class GetVideoStatisticResponseEvent {
    List<Video> videoList;

    public GetVideoStatisticResponseEvent(final List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }
}
