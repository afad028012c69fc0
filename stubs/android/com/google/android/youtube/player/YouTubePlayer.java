/*
 * Declares only the player members the app calls; the real PlayerStyle also has MINIMAL and
 * CHROMELESS, and ErrorReason has many more values.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player, with the members that the app calls.
 * YouTubePlayerView holds the one implementation.
 */
public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int flags);

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    enum PlayerStyle {
        DEFAULT
    }

    enum ErrorReason {
        UNKNOWN
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason errorReason);
    }
}
