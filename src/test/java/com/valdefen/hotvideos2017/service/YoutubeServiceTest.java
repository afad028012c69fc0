/*
 * Tests the app's YouTube service, app-server client, image loading and text formatting. The
 * statistics test posts a request on the default EventBus, and onEvent stores the reply in the
 * response field. waitFor, inherited from AppTestBase, polls that field until it is set. Each test
 * then checks the result directly.
 */
package com.valdefen.hotvideos2017.service;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.valdefen.hotvideos2017.AppTestBase;
import com.valdefen.hotvideos2017.R;
import com.valdefen.hotvideos2017.connect.adapter.Utils;
import com.valdefen.hotvideos2017.connect.model.ResultDTO;
import com.valdefen.hotvideos2017.connect.service.WService;
import com.valdefen.hotvideos2017.connect.utils.ImageUtils;
import com.valdefen.hotvideos2017.event.GetVideoStatisticRequestEvent;
import com.valdefen.hotvideos2017.event.GetVideoStatisticResponseEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class YoutubeServiceTest extends AppTestBase {
    /**
     * Volatile so the polling loop on the test thread sees a value that onEvent may write from the
     * thread that posts the reply.
     */
    private volatile GetVideoStatisticResponseEvent response;

    /**
     * EventBus calls this by its onEvent name and parameter type, but only after register(this);
     * it keeps just the latest reply.
     */
    public void onEvent(GetVideoStatisticResponseEvent event) {
        response = event;
    }

    private void requestDetailsOfHot01() throws Exception {
        // Cleared first so the wait below ends only on the reply to this request, not on one left
        // from an earlier call.
        response = null;
        EventBus.getDefault().post(new GetVideoStatisticRequestEvent(Collections.singletonList("hot01")));
        waitFor(() -> response != null);
        assertEquals("Street Food Tour in Hanoi", response.getVideoList().get(0).getTitle());
        assertEquals(120, response.getVideoList().get(0).getDuration());
    }

    @Test
    public void aFreshStartAndAKeyPastItsQuotaEachSwitchToTheNextKeyOfTheAppServer() throws Exception {
        // Registering is what lets onEvent receive the replies that requestDetailsOfHot01 waits
        // for.
        EventBus.getDefault().register(this);
        // With no key set, the request must still succeed, and the assertion requires that the
        // service has settled on key-live afterwards.
        YoutubeService.YOUTUBE_API_KEY = null;
        requestDetailsOfHot01();
        assertEquals("key-live", YoutubeService.YOUTUBE_API_KEY);
        // Starting from a different hand-set key must also end on key-live, so the service has to
        // replace this key on its own.
        YoutubeService.YOUTUBE_API_KEY = "key-spent";
        requestDetailsOfHot01();
        assertEquals("key-live", YoutubeService.YOUTUBE_API_KEY);
    }

    @Test
    public void theAppServerAnswersGetData() throws Exception {
        // Builds a separate client on the URL held in the system property, so the call goes to
        // whatever server that property names.
        WService wService = new Retrofit.Builder()
                .baseUrl(System.getProperty(Auth.APP_SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WService.class);
        // execute() runs the call synchronously on the test thread, so no waiting is needed here.
        Response<ResultDTO> result = wService.getData(Utils.APP_PACKAGE).execute();
        assertTrue(result.isSuccessful());
        assertNotNull(result.body());
    }

    @Test
    public void imageUtilsShowsThePlaceholderForAnEmptyUrlAndLoadsAnImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageView withPlaceholder = new ImageView(context);
        // An empty URL must leave the placeholder colour as a ColorDrawable; any other drawable
        // makes the cast throw and the test fail.
        ImageUtils.loadImage(context, "", withPlaceholder, false);
        assertEquals(context.getResources().getColor(R.color.image_placeholder), ((ColorDrawable) withPlaceholder.getDrawable()).getColor());
        final ImageView without = new ImageView(context);
        ImageUtils.loadImageWithoutPlaceHolder(context, "", without, false);
        assertNull(without.getDrawable());
        // A real thumbnail URL loads asynchronously, hence the wait for a drawable to appear.
        ImageUtils.loadImageWithoutPlaceHolder(context, System.getProperty(Auth.YOUTUBE_ROOT_URL) + "vi/hot01/default.png", without, false);
        waitFor(() -> without.getDrawable() != null);
        assertNotNull(ImageUtils.getDrawable(context, R.drawable.hot_now));
    }

    @Test
    public void durationAndPublishTimeText() {
        // Worked values: 192 s is 3 min 12 s, giving 3:12; 3723 s is 1 h 2 min 3 s, which adds an
        // hours field and pads minutes to two digits.
        assertEquals("0:00", CommonUtils.calculateDuration(0));
        assertEquals("3:12", CommonUtils.calculateDuration(192));
        assertEquals("1:02:03", CommonUtils.calculateDuration(3723));
        // The publish time is set two hours before now, so the relative text must round to exactly
        // two hours.
        assertEquals("2 hours ago", CommonUtils.getPublishedRelativeTime(System.currentTimeMillis() - 2 * 3600 * 1000).toString());
    }
}
