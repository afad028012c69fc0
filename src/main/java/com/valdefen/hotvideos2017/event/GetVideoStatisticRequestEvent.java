package com.valdefen.hotvideos2017.event;

import java.util.List;

/**
 * Asks for the details of the given video IDs.
 */
public class GetVideoStatisticRequestEvent {
    List<String> videoIdList;

    /**
     * YoutubeService joins these IDs with commas into one videos request.
     */
    public GetVideoStatisticRequestEvent(final List<String> videoIdList) {
        this.videoIdList = videoIdList;
    }

    public List<String> getVideoIdList() {
        return videoIdList;
    }
}
