package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's view. It renders no video: like the real one it
 * initializes after the call returns (here once the view is attached and the main looper runs),
 * shows the id of the loaded video, keeps the playing and fullscreen state and calls the listeners
 * that are set on the player.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private boolean playing;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateChangeListener;

        @Override
        public void loadVideo(String videoId) {
            setText(videoId);
            playing = true;
            // Listeners run at once, within this call; the library reports these later as the
            // video loads.
            if (stateChangeListener != null) {
                stateChangeListener.onLoading();
                stateChangeListener.onLoaded(videoId);
                stateChangeListener.onVideoStarted();
            }
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void release() {
            playing = false;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateChangeListener = listener;
        }
    }
}
