/*
 * Drives PlayVideoActivity from a Video extra and waits for its bottom list, because the related
 * videos come back on another thread. The cases cover the header and related cards and three ways
 * of switching the video. They also cover a switch posted before the activity has started, and how
 * rotation and Back change fullscreen and leave the screen. assertPlaying checks both that the
 * list starts with the new video and that the player view shows its link.
 */
package com.valdefen.hotvideos2017;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdefen.hotvideos2017.event.ChangePlayVideoRequestEvent;
import com.valdefen.hotvideos2017.event.GetVideoFromYoutubeResponseEvent;
import com.valdefen.hotvideos2017.model.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayVideoActivityTest extends AppTestBase {
    /**
     * Same title, sharer and 120-second length as the first row of channel 0 in
     * VideoListActivityTest; published 0 and no thumbnail.
     */
    static final Video HOT01 = new Video("hot01", "Street Food Tour in Hanoi", "Daily Trends", 0, 120, null);

    /**
     * setup() runs create, start, resume and visible; the method then waits for rcBottomView to
     * become visible, the sign that the related list has arrived.
     */
    static ActivityController<PlayVideoActivity> play(Video video) throws Exception {
        Intent intent = new Intent().putExtra(PlayVideoActivity.PLAYED_VIDEO_KEY, video);
        final ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        waitFor(() -> controller.get().rcBottomView.getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Waits until the player plays the video and the list under it starts with that video.
     */
    static void assertPlaying(final PlayVideoActivity activity, final String link) throws Exception {
        // Both conditions are polled, because the visibility and the list change only after an
        // answer from another thread.
        waitFor(() -> activity.rcBottomView.getVisibility() == View.VISIBLE && activity.videoList.get(0).getLink().equals(link));
        assertEquals(link, activity.youTubePlayerView.getText().toString());
    }

    @Test
    public void playsTheVideoWithItsRelatedVideosUnderAHeader() throws Exception {
        PlayVideoActivity activity = play(HOT01).get();
        assertPlaying(activity, "hot01");
        // Position 0 is the header for the playing video, followed here by 20 related cards.
        assertEquals(21, activity.rcBottomView.getAdapter().getItemCount());
        View header = activity.rcBottomView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Street Food Tour in Hanoi", text(header, R.id.description_video_tvTitle));
        assertEquals("Daily Trends", text(header, R.id.description_video_tvSharer));
        View card = activity.rcBottomView.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the first related card, not the playing video.
        assertEquals("Skydiving Over Dubai", text(card, R.id.suggest_video_item_tvTitle));
    }

    @Test
    public void aRelatedCardTheEndOfAVideoAndAPostedVideoEachChangeTheVideo() throws Exception {
        PlayVideoActivity activity = play(HOT01).get();
        // Position 2 is the second related card, the same entry as videoList.get(2) in the later
        // test: hot03.
        RecyclerView.ViewHolder card = activity.rcBottomView.findViewHolderForAdapterPosition(2);
        card.itemView.performClick();
        assertPlaying(activity, "hot03");

        // Called directly, as the player would call it at the end of hot03; here that leads to
        // hot01.
        activity.onVideoEnded();
        assertPlaying(activity, "hot01");

        // Posting from the test thread switches to a video outside the current list, whose related
        // list then follows it, starting with mus02.
        EventBus.getDefault().post(new GetVideoFromYoutubeResponseEvent(new Video("mus01", "Summer Hit Official Video", "Music Hub", 0, 238, null)));
        assertPlaying(activity, "mus01");
        assertEquals("mus02", activity.videoList.get(1).getLink());
    }

    @Test
    public void aRelatedVideoChosenBeforeThePlayerIsReadyGetsItsRelatedVideosAndPlaysOnceItIs() throws Exception {
        Intent intent = new Intent().putExtra(PlayVideoActivity.PLAYED_VIDEO_KEY, HOT01);
        // Only create() runs, so the activity has its list but is not started when the
        // ChangePlayVideoRequestEvent is posted; the switch must still happen once start, resume
        // and visible have run.
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).create();
        final PlayVideoActivity activity = controller.get();
        waitFor(() -> activity.rcBottomView.getVisibility() == View.VISIBLE);
        EventBus.getDefault().post(new ChangePlayVideoRequestEvent(activity.videoList.get(2)));
        controller.start().resume().visible();
        assertPlaying(activity, "hot03");
    }

    @Test
    public void rotationSwitchesFullscreenAndBackLeavesItThenOpensTheLauncher() throws Exception {
        ActivityController<PlayVideoActivity> controller = play(HOT01);
        PlayVideoActivity activity = controller.get();
        // "+land" adds landscape to the current qualifiers, and configurationChange delivers the
        // new configuration; the asserts read the activity object held from before.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.rcBottomView.getVisibility());

        // The first Back while in fullscreen only returns to portrait and shows the list; the
        // activity keeps running.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.rcBottomView.getVisibility());
        assertFalse(activity.isFinishing());

        // As task root, the activity has nothing under it, so Back starts MainActivity and then
        // finishes.
        shadowOf(activity).setIsTaskRoot(true);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
