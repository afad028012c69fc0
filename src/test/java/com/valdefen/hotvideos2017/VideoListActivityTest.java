/*
 * Opens VideoListActivity on entries of MyApplication.channelItemList and checks the row contents,
 * paging at the end of the list, channel switching through the spinner, both refresh paths and the
 * count of opened videos kept in the default SharedPreferences. A load counts as done once
 * swipeRefreshLayout stops refreshing. The helpers use ReflectionHelpers to reach private
 * listeners and fire the events that a real scroll or pull would.
 */
package com.valdefen.hotvideos2017;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.valdefen.hotvideos2017.model.Video;
import com.valdefen.hotvideos2017.service.CommonUtils;
import com.valdefen.hotvideos2017.service.YoutubeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoListActivityTest extends AppTestBase {

    /**
     * channel indexes MyApplication.channelItemList: 0 is a playlist and 4 is the search for
     * "vines".
     */
    static VideoListActivity open(int channel) {
        Intent intent = new Intent().putExtra(VideoListActivity.CHANNEL_KEY, MyApplication.channelItemList.get(channel));
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    static void waitForLoad(final VideoListActivity activity) throws Exception {
        // The refreshing flag drops when the answer from another thread has been shown.
        waitFor(() -> !activity.swipeRefreshLayout.isRefreshing());
    }

    /**
     * MaterialSpinner's drop-down leaves out the selected row.
     */
    static void select(MaterialSpinner spinner, int position) {
        // Example: with row 0 selected, target 5 is drop-down row 4, since row 0 is left out; a
        // target before the selected row keeps its index.
        spinner.getListView().performItemClick(null, position > spinner.getSelectedIndex() ? position - 1 : position, 0);
    }

    /**
     * Shows the last row and lets the list come to rest there.
     */
    static void scrollToEnd(final VideoListActivity activity) throws Exception {
        final int last = activity.videos.size() - 1;
        activity.lvVideoList.setSelection(last);
        waitFor(() -> activity.lvVideoList.getLastVisiblePosition() == last);
        // setSelection jumps with no scroll gesture, so no idle event follows it; calling the
        // list's private scroll listener with SCROLL_STATE_IDLE sets off the activity's check for
        // the end of the list.
        AbsListView.OnScrollListener onScroll = ReflectionHelpers.getField(activity.lvVideoList, "mOnScrollListener");
        onScroll.onScrollStateChanged(activity.lvVideoList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static String links(VideoListActivity activity) {
        StringBuilder links = new StringBuilder();
        for (Video video : activity.videos) {
            links.append(video.getLink()).append(' ');
        }
        // trim drops the trailing space; an empty list gives "".
        return links.toString().trim();
    }

    @Test
    public void playlistChannelListsTitleUploaderTimeDurationAndThumbnail() throws Exception {
        final VideoListActivity activity = open(0);
        waitForLoad(activity);
        // The first page of a playlist holds 20 videos, YoutubeService's PAGE_SIZE.
        assertEquals(20, activity.videos.size());
        final View row = activity.lvVideoList.getChildAt(0);
        assertEquals("Street Food Tour in Hanoi", text(row, R.id.suggest_video_item_tvTitle));
        assertEquals("Daily Trends", text(row, R.id.suggest_video_item_tvUploader));
        // The publish time is parsed in UTC and formatted with the same helper the row uses, so
        // the relative text matches whenever the test runs.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(CommonUtils.getPublishedRelativeTime(iso.parse("2026-11-28T08:00").getTime()).toString(),
                text(row, R.id.suggest_video_item_tvInfo));
        // 120 seconds is shown as "2:00", and the field is visible.
        assertEquals("2:00", text(row, R.id.suggest_video_item_tvDuration));
        assertEquals(View.VISIBLE, row.findViewById(R.id.suggest_video_item_tvDuration).getVisibility());
        // The thumbnail arrives after the row is drawn, so it is waited for.
        waitFor(() -> ((ImageView) row.findViewById(R.id.suggest_video_item_ivThumbnail)).getDrawable() != null);
    }

    @Test
    public void searchChannelListsTheNewestMatchesOfItsWordWithAKeyPastItsQuotaAndNoMorePastItsLastPage() throws Exception {
        // "key-spent" makes the first request fail with 403, so YoutubeService fetches the app
        // server's keys and retries with the next key; the channel must still load.
        YoutubeService.YOUTUBE_API_KEY = "key-spent";
        final VideoListActivity activity = open(4);
        waitForLoad(activity);
        // The search lists its matches newest first.
        assertEquals("vin03 vin02 vin01", links(activity));
        scrollToEnd(activity);
        // Past the last page, the load-more footer is hidden and no video is added.
        waitFor(() -> activity.loadMore.getVisibility() == View.GONE);
        assertEquals("vin03 vin02 vin01", links(activity));
    }

    @Test
    public void loadsMoreAtTheEndAndRefreshesTheChannelThatTheSpinnerSwitchedTo() throws Exception {
        final VideoListActivity activity = open(0);
        waitForLoad(activity);
        scrollToEnd(activity);
        // The second page adds 3 to the first 20, so the list grows to 23 with hot21 at index 20.
        waitFor(() -> activity.videos.size() == 23);
        assertEquals("hot21", activity.videos.get(20).getLink());

        // Switches to channel 5 through the offset in select; the list is replaced by that
        // channel's two videos.
        select(activity.spinner, 5);
        waitForLoad(activity);
        assertEquals("gam01 gam02", links(activity));
        View row = activity.lvVideoList.getAdapter().getView(0, null, activity.lvVideoList);
        // 2700 seconds, under an hour, is shown as "45:00" with the minutes unwrapped.
        assertEquals("45:00", text(row, R.id.suggest_video_item_tvDuration));
        row = activity.lvVideoList.getAdapter().getView(1, null, activity.lvVideoList);
        // The second video's row hides its duration view.
        assertEquals(View.GONE, row.findViewById(R.id.suggest_video_item_tvDuration).getVisibility());

        // ivRefresh reloads the channel the spinner switched to, not channel 0.
        activity.findViewById(R.id.ivRefresh).performClick();
        waitForLoad(activity);
        assertEquals("gam01 gam02", links(activity));
        SwipeRefreshLayout.OnRefreshListener onRefresh = ReflectionHelpers.getField(activity.swipeRefreshLayout, "mListener");
        // The listener called directly does not set the refreshing flag, so it is set first;
        // otherwise waitForLoad would return at once.
        activity.swipeRefreshLayout.setRefreshing(true);
        onRefresh.onRefresh();
        waitForLoad(activity);
        assertEquals("gam01 gam02", links(activity));
    }

    @Test
    public void switchingFromAPlaylistToTheSearchChannelShowsTheFirstPageOfTheSearch() throws Exception {
        VideoListActivity activity = open(0);
        waitForLoad(activity);
        // Position 4 with row 0 selected is drop-down row 3; the list must show the search's first
        // page in place of the playlist's.
        select(activity.spinner, 4);
        waitForLoad(activity);
        assertEquals("vin03 vin02 vin01", links(activity));
    }

    @Test
    public void everySecondOpenedVideoAsksForAnInterstitial() throws Exception {
        VideoListActivity activity = open(0);
        waitForLoad(activity);
        // Each tap on row 1 opens hot02 and raises VIEW_DETAIL by one, to 1 and then 2.
        for (int i = 1; i <= 2; i++) {
            activity.lvVideoList.performItemClick(null, 1, 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("hot02", ((Video) intent.getParcelableExtra(PlayVideoActivity.PLAYED_VIDEO_KEY)).getLink());
            assertEquals(i, PreferenceManager.getDefaultSharedPreferences(activity).getInt(VideoListActivity.VIEW_DETAIL, 0));
        }
        // After the second open the interstitial carries R.string.interstitial_id, but no ad has
        // loaded, so isLoaded stays false.
        assertEquals(activity.getString(R.string.interstitial_id), activity.interstitial.getAdUnitId());
        assertFalse(activity.interstitial.isLoaded());
        assertTrue(activity.adView.getAdUnitId().length() > 0);
    }
}
