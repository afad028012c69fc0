/*
 * Exercises SearchVideoActivity: the search button of a channel screen opens it, and the editor's
 * search action runs a search and lists the results. A tapped result opens the player with that
 * Video. Each search counts as done once the progress wheel is gone. A blank field gives a page of
 * all videos, and a failed request leaves the earlier list in place.
 */
package com.valdefen.hotvideos2017;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.valdefen.hotvideos2017.model.Video;
import com.valdefen.hotvideos2017.service.Auth;
import com.valdefen.hotvideos2017.service.YoutubeService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchVideoActivityTest extends AppTestBase {

    static void search(final SearchVideoActivity activity, String text) throws Exception {
        activity.etSearch.setText(text);
        // IME_ACTION_SEARCH fires the same handler as the keyboard's search key; the wait then
        // covers the answer from another thread.
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.progressWheel.getVisibility() == View.GONE);
    }

    @Test
    public void searchButtonOpensTheSearchWhichListsMatchesOpensOneAndGoesBack() throws Exception {
        VideoListActivity videoList = VideoListActivityTest.open(0);
        VideoListActivityTest.waitForLoad(videoList);
        videoList.findViewById(R.id.ibSearch).performClick();
        Intent intent = shadowOf(videoList).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), intent.getComponent().getClassName());
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class, intent).setup().get();

        // the search task, too, switches a key past its quota and retries
        YoutubeService.YOUTUBE_API_KEY = "key-spent";
        // The spaces around the word still yield the three matches, each of whose titles contains
        // "Vines".
        search(activity, " Vines ");
        assertEquals(3, activity.videoListModel.size());
        for (Video video : activity.videoListModel) {
            assertTrue(video.getTitle().contains("Vines"));
        }

        // Tapping row 0 must carry that same video, checked by link, to PlayVideoActivity.
        activity.lvVideoList.performItemClick(null, 0, 0);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.videoListModel.get(0).getLink(), ((Video) intent.getParcelableExtra(PlayVideoActivity.PLAYED_VIDEO_KEY)).getLink());

        // bt_back must end with the activity finishing.
        activity.findViewById(R.id.bt_back).performClick();
        // idles too, so that ButterKnife's debounce lets the next click through
        waitFor(activity::isFinishing);
    }

    @Test
    public void anEmptyFieldListsAPageOfAllVideosAndAFailedSearchKeepsThemAndStopsTheWheel() throws Exception {
        // Built with no Intent extras, unlike the path through the channel screen above.
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        search(activity, "  ");
        // A blank field does not search for a word; it lists a page of 25 videos from all of them.
        assertEquals(25, activity.videoListModel.size());

        String rootUrl = System.getProperty(Auth.YOUTUBE_ROOT_URL);
        // With "missing/" appended, requests go to a path that makes the search fail; finally
        // restores the setting, even on a timeout, so later tests keep the working URL.
        System.setProperty(Auth.YOUTUBE_ROOT_URL, rootUrl + "missing/");
        try {
            search(activity, "vines");
        } finally {
            System.setProperty(Auth.YOUTUBE_ROOT_URL, rootUrl);
        }
        // The failed search keeps the 25 earlier results, and the wheel has stopped, or the wait
        // above would have timed out.
        assertEquals(25, activity.videoListModel.size());
    }
}
