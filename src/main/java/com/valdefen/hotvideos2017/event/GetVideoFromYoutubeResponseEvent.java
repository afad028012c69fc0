package com.valdefen.hotvideos2017.event;

import com.valdefen.hotvideos2017.model.Video;

/**
 * Carries a video that the player is to switch to.
 */
public class GetVideoFromYoutubeResponseEvent {
    Video video;

    /**
     * The video is held as passed, not copied.
     */
    public GetVideoFromYoutubeResponseEvent(final Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
