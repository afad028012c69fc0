/*
 * An event returning a list of video id strings together with a page token. That token is a plain
 * string, so it can be passed into a new GetVideoFromPlayListRequestEvent to ask for another page;
 * the list reference is kept as given.
 */
package com.valdefen.hotvideos2017.event;

import java.util.List;

public class GetVideoFromPlayListResponseEvent {
    List<String> videoIdList;
    private String nextPageToken;

    public GetVideoFromPlayListResponseEvent(final List<String> videoIdList, final String nextPageToken) {
        this.videoIdList = videoIdList;
        this.nextPageToken = nextPageToken;
    }

    public List<String> getVideoIdList() {
        return videoIdList;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
