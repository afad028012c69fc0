/*
 * Plays the Video passed in the intent in the YouTube Android player and lists related videos
 * beneath it. After binding views and registering on the EventBus, it starts player initialization
 * and posts a GetRelativeVideoRequestEvent. The response fills the bottom list with the current
 * video prepended. A fetched video, a change request or the end of playback each set playedVideo,
 * load it once a player exists, show the spinner and request related videos again. Fullscreen
 * state drives orientation and layout, and back leaves fullscreen before leaving the activity.
 */
package com.valdefen.hotvideos2017;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.valdefen.hotvideos2017.adapter.BottomViewAdapter;
import com.valdefen.hotvideos2017.event.ChangePlayVideoRequestEvent;
import com.valdefen.hotvideos2017.event.GetRelativeVideoRequestEvent;
import com.valdefen.hotvideos2017.event.GetRelativeVideoResponseEvent;
import com.valdefen.hotvideos2017.event.GetVideoFromYoutubeResponseEvent;
import com.valdefen.hotvideos2017.model.Video;
import com.valdefen.hotvideos2017.service.YoutubeService;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class PlayVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnFullscreenListener, YouTubePlayer
        .OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {
    public static final String PLAYED_VIDEO_KEY = "video_id";
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Below Gingerbread the sensor-based orientations are not used, so plain portrait or landscape
     * is requested instead.
     */
    @SuppressLint("InlinedApi")
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo
            .SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    @SuppressLint("InlinedApi")
    private static final int LANDSCAPE_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo
            .SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    @Bind(R.id.video_player_view)
    YouTubePlayerView youTubePlayerView;

    @Bind(R.id.video_list_draggable_rvBottomView)
    RecyclerView rcBottomView;

    @Bind(R.id.progress_loadMore)
    AVLoadingIndicatorView progressBar;

    /**
     * Written only by onFullscreen and read by doBack to decide whether back exits fullscreen or
     * leaves the activity.
     */
    private boolean isFullScreen;
    /**
     * Null until onInitializationSuccess stores the player; onDestroy releases it.
     */
    private YouTubePlayer player;
    /**
     * Replaced by each related-video response. Index 0 is the video that was playing when that
     * list arrived.
     */
    List<Video> videoList = new ArrayList<Video>();


    private Video playedVideo;


    /**
     * The view's current params must be LinearLayout.LayoutParams, or the cast throws
     * ClassCastException. Callers pass the shared MATCH_PARENT and WRAP_CONTENT constants, which
     * these params accept.
     */
    private static void setLayoutSizeAndGravity(View view, int width, int height, int gravity) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        ButterKnife.bind(this);
        // Needed for the onEventMainThread handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    private void handleIntent(Intent intent) {
        // The intent must carry a Video under PLAYED_VIDEO_KEY, as SearchVideoActivity puts one;
        // initPlayer calls getLink on it.
        playedVideo = intent.getParcelableExtra(PLAYED_VIDEO_KEY);
        initPlayer();
    }

    private void initPlayer() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rcBottomView.setLayoutManager(mLayoutManager);
        // The spinner replaces the list until a GetRelativeVideoResponseEvent arrives.
        progressBar.setVisibility(View.VISIBLE);
        rcBottomView.setVisibility(View.GONE);
        // Initialization is asynchronous: the result comes back through onInitializationSuccess or
        // onInitializationFailure.
        youTubePlayerView.initialize(YoutubeService.YOUTUBE_API_KEY, this);
        EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
    }

    /**
     * Before initialization succeeds there is no player yet; onInitializationSuccess then loads
     * playedVideo.
     */
    public void onEventMainThread(GetVideoFromYoutubeResponseEvent event) {
        // A response without a video is ignored entirely.
        if (event.getVideo() != null) {
            playedVideo = event.getVideo();
            if (player != null) {
                player.loadVideo(playedVideo.getLink());
            }
            progressBar.setVisibility(View.VISIBLE);
            rcBottomView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
        }
    }

    /**
     * Hides the spinner even when the list is null, in which case the previous adapter stays. For
     * example, related [B, C, D] while A plays becomes [A, B, C, D], because the current video is
     * inserted into the returned list itself.
     */
    public void onEventMainThread(GetRelativeVideoResponseEvent event) {
        progressBar.setVisibility(View.GONE);
        rcBottomView.setVisibility(View.VISIBLE);
        videoList = event.getVideoList();
        if (videoList != null) {
            videoList.add(0, playedVideo);
            BottomViewAdapter bottomViewAdapter = new BottomViewAdapter(this, videoList);
            rcBottomView.setAdapter(bottomViewAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only if initialization succeeded.
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFullscreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            setRequestedOrientation(LANDSCAPE_ORIENTATION);
            rcBottomView.setVisibility(View.GONE);
            setLayoutSizeAndGravity(youTubePlayerView, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
        } else {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            rcBottomView.setVisibility(View.VISIBLE);
            setLayoutSizeAndGravity(youTubePlayerView, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation drives fullscreen: landscape turns it on and portrait turns it off. Any other
        // orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) {
                player.setFullscreen(true);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player != null) {
                player.setFullscreen(false);
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);
        // Replaces the player's default fullscreen control flags: onFullscreen lays out the views
        // itself.
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        // When wasRestored is true the player restored its own video, so loading again is skipped.
        if (!wasRestored) {
            player.loadVideo(playedVideo.getLink());
        }
        playVideo();
    }


    private void pauseVideo() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void playVideo() {
        if (player != null && !player.isPlaying()) {
            player.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error opens the library's dialog with RECOVERY_DIALOG_REQUEST; any other
        // error only shows a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(
                    "There was an error initializing the YouTubePlayer (%1$s)",
                    errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
        // Advances to index 1, the first related video, because index 0 holds the video that just
        // ended. With [A, B, C], B plays next; a list of only [A, B] does not advance.
        if (videoList != null && videoList.size() > 2) {
            playedVideo = videoList.get(1);
            player.loadVideo(playedVideo.getLink());
            progressBar.setVisibility(View.VISIBLE);
            rcBottomView.setVisibility(View.GONE);
            // Repeats the change-video steps so the list is refetched for the new video.
            EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
    }

    /**
     * Like the response handler, this leaves loading to onInitializationSuccess while there is no
     * player yet.
     */
    public void onEventMainThread(ChangePlayVideoRequestEvent event) {
        // Every request reloads the player (once it exists) and refetches related videos, even for
        // the same video.
        playedVideo = event.getVideo();
        if (player != null) {
            player.loadVideo(playedVideo.getLink());
        }
        progressBar.setVisibility(View.VISIBLE);
        rcBottomView.setVisibility(View.GONE);
        EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * In fullscreen, restores the portrait layout and calls setFullscreen(false), which also
     * reaches onFullscreen. Otherwise, when this activity is the task root, MainActivity is
     * started before finishing so the user lands there instead of leaving the app.
     */
    private void doBack() {
        if (isFullScreen) {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            rcBottomView.setVisibility(View.VISIBLE);
            if (player != null)
                player.setFullscreen(false);
            setLayoutSizeAndGravity(youTubePlayerView, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            if (isTaskRoot()) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
            // The slide-out transition applies to both the MainActivity branch and the normal back
            // branch.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }
}
