/*
 * An event carrying the Video to play. BottomViewAdapter posts it on the default EventBus when a
 * suggestion card is tapped.
 */
package com.valdefen.hotvideos2017.event;

import com.valdefen.hotvideos2017.model.Video;

public class ChangePlayVideoRequestEvent {
    Video video;

    public ChangePlayVideoRequestEvent(final Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
