/*
 * An event holding one video id, set in the constructor and read back only through getVideoId.
 */
package com.valdefen.hotvideos2017.event;

public class GetRelativeVideoRequestEvent {
    private String videoId;

    public GetRelativeVideoRequestEvent(final String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
