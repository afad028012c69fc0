/*
 * Searches YouTube for videos matching the typed text and lists them; tapping one opens
 * PlayVideoActivity with that Video. The SearchVideo AsyncTask runs the search off the main
 * thread, collects the result video IDs and posts a GetVideoStatisticRequestEvent. The list fills
 * when a GetVideoStatisticResponseEvent arrives. A banner ad and an interstitial are also loaded;
 * the interstitial reloads after each close and is shown on searches and on every second opened
 * video.
 */
package com.valdefen.hotvideos2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.valdefen.hotvideos2017.adapter.VideoListAdapter;
import com.valdefen.hotvideos2017.event.GetVideoStatisticRequestEvent;
import com.valdefen.hotvideos2017.event.GetVideoStatisticResponseEvent;
import com.valdefen.hotvideos2017.model.Video;
import com.valdefen.hotvideos2017.service.Auth;
import com.valdefen.hotvideos2017.service.CommonUtils;
import com.valdefen.hotvideos2017.service.YoutubeService;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchVideoActivity extends Activity {
    /**
     * Preference key under which the number of opened videos is persisted.
     */
    public static final String VIEW_DETAIL = "view detail";
    InterstitialAd interstitial;
    AdView adView;

    @Bind(R.id.activity_add_video_etSearch) EditText etSearch;
    @Bind(R.id.lv_video_list) ObservableListView lvVideoList;
    @Bind(R.id.video_list_progressBar) ProgressWheel progressWheel;

    VideoListAdapter videoListAdapter;
    /**
     * Filled in place by the statistics response handler, after which the adapter is notified.
     */
    List<Video> videoListModel = new ArrayList<Video>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        progressWheel.setVisibility(View.GONE);
        videoListAdapter = new VideoListAdapter(this, videoListModel);
        lvVideoList.setAdapter(videoListAdapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search IME action is consumed; returning false leaves other actions to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Shows an ad on every search, but only if one has finished loading.
                    displayInterstitial();
                    CommonUtils.hideKeyboard(SearchVideoActivity.this);
                    // The text is trimmed, but an empty query is still searched.
                    new SearchVideo(etSearch.getText().toString().trim()).execute();
                    handled = true;
                }
                return handled;
            }
        });
        lvVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counts this tap, and may show an ad, before the player starts.
                showInterstitial();
                Video video = (Video) parent.getItemAtPosition(position);
                Intent intent = new Intent(SearchVideoActivity.this, PlayVideoActivity.class);
                intent.putExtra(PlayVideoActivity.PLAYED_VIDEO_KEY, video);
                SearchVideoActivity.this.startActivity(intent);
                SearchVideoActivity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // If any ad step throws, the steps after it are skipped. The interstitial may then stay
        // null, which displayInterstitial tolerates.
        try{
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            createInterstitial();
        } catch (Exception e){

        }
    }

    /**
     * Must run before loadInterstitial, which uses the interstitial without a null check.
     */
    public void createInterstitial() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_id));
        interstitial.setAdListener(new InterstitialAdListener());
        loadInterstitial();
    }

    public void loadInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reloading on close means the next display call has a fresh ad ready once loading finishes.
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            loadInterstitial();
        }
    }

    public void displayInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void showInterstitial(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Persisted across launches. For example, a stored 3 becomes 4, which is even, so an ad is
        // shown; the next tap makes 5 and shows none.
        int counterStart = sharedPreferences.getInt(VIEW_DETAIL, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        counterStart++;
        Log.i("LEVEL", counterStart + "");
        editor.putInt(VIEW_DETAIL, counterStart);
        editor.apply();
        // show an interstitial on every second opened video
        if (counterStart % 2 == 0) {
            displayInterstitial();
        }
    }

    /**
     * A null list keeps the previous results; the spinner is hidden in either case.
     */
    public void onEventMainThread(GetVideoStatisticResponseEvent event){
        if(event.getVideoList() != null){
            videoListModel.clear();
            videoListModel.addAll(event.getVideoList());
            videoListAdapter.notifyDataSetChanged();
        }
        progressWheel.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Shortest screen side in dp must exceed 600. For example, 1200x1920 px at density 2.0 gives
     * 600x960 dp; the shortest side is 600, which is not above 600, so the result is false.
     */
    public boolean isTablet() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        float dpWidth = width / density;
        float dpHeight = height / density;
        float shortestWidth = Math.min(dpWidth, dpHeight);
        return shortestWidth > 600;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each search creates a new task instance holding its own query; onPreExecute shows the
     * spinner on the main thread.
     */
    private class SearchVideo extends AsyncTask<Object, Void, SearchListResponse> {
        String query;

        public SearchVideo(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected SearchListResponse doInBackground(Object[] params) {
            // Stays null on any other failure, or when the retry also fails. onPostExecute then
            // only hides the spinner.
            SearchListResponse response = null;
            try {
                response = executeSearchVideo();
            } catch (IOException e) {
                // on a 403 switch to the next API key and retry once
                if (e instanceof GoogleJsonResponseException && ((GoogleJsonResponseException) e).getStatusCode() == 403) {
                    // Only a 403 from the API triggers the single retry; other IOExceptions return
                    // null at once.
                    YoutubeService.nextYoutubeAPI();
                    try {
                        response = executeSearchVideo();
                    } catch (IOException e1) {

                    }
                }
            }
            return response;
        }

        /**
         * Builds a new client on each call with the same settings as MyApplication.getYouTube.
         * YOUTUBE_API_KEY is read at call time, so the retry uses whatever key is current.
         */
        private SearchListResponse executeSearchVideo() throws IOException {
            YouTube youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) throws IOException {

                }
            }).setApplicationName("Video Collector")
                    .setRootUrl(System.getProperty(Auth.YOUTUBE_ROOT_URL, YouTube.DEFAULT_ROOT_URL)).build();
            // Requests only the id part, limited to video results and at most 25 items.
            YouTube.Search.List search = youtube.search().list("id");
            search.setKey(YoutubeService.YOUTUBE_API_KEY);
            search.setQ(query);
            search.setType("video");
            search.setMaxResults(25L);
            return search.execute();
        }

        @Override
        protected void onPostExecute(SearchListResponse searchListResponse) {
            // On success the spinner stays visible until the statistics response handler hides it.
            if (searchListResponse != null) {
                List<SearchResult> searchResultList = searchListResponse.getItems();
                List<String> videoIdList = new ArrayList<String>();
                for (SearchResult searchResult : searchResultList) {
                    videoIdList.add(searchResult.getId().getVideoId());
                }
                // Video IDs are posted in result order; the statistics response later supplies the
                // Video objects for the list.
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoIdList));
            } else {
                progressWheel.setVisibility(View.GONE);
            }

        }

    }
}
