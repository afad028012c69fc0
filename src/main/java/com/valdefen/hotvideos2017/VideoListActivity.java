/*
 * Shows a channel's videos in a paged list, loaded either by a YouTube search run in a background
 * task or by posting playlist request events on the EventBus. Both paths end by posting a
 * GetVideoStatisticRequestEvent with video ids, and the GetVideoStatisticResponseEvent handler
 * appends the returned videos to the list the adapter displays. nextPageToken is shared by both
 * paths: loadVideo clears the list and resets it to empty, the response handlers store the next
 * token, and the scroll listener pages further only while the token is non-null. The activity is
 * registered on the EventBus from onCreate to onDestroy so responses reach it. Interstitial ads
 * are shown on channel changes and on every second video opened.
 */
package com.valdefen.hotvideos2017;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.valdefen.hotvideos2017.adapter.VideoListAdapter;
import com.valdefen.hotvideos2017.event.GetVideoFromPlayListRequestEvent;
import com.valdefen.hotvideos2017.event.GetVideoFromPlayListResponseEvent;
import com.valdefen.hotvideos2017.event.GetVideoStatisticRequestEvent;
import com.valdefen.hotvideos2017.event.GetVideoStatisticResponseEvent;
import com.valdefen.hotvideos2017.model.ChannelItem;
import com.valdefen.hotvideos2017.model.Video;
import com.valdefen.hotvideos2017.service.Auth;
import com.valdefen.hotvideos2017.service.LogUtils;
import com.valdefen.hotvideos2017.service.YoutubeService;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class VideoListActivity extends AppCompatActivity {
    /**
     * Intent extra holding the ChannelItem parcel; onCreate calls getPosition on it without a null
     * check, so callers must supply it.
     */
    public static final String CHANNEL_KEY = "channel";
    /**
     * Preference key for the count of opened videos, kept across launches and read by
     * showInterstitial.
     */
    public static final String VIEW_DETAIL = "view detail";
    AdView adView;
    InterstitialAd interstitial;
    @Bind(R.id.spinner)
    MaterialSpinner spinner;
    @Bind(R.id.video_list_view)
    ListView lvVideoList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.progress_loadMore)
    AVLoadingIndicatorView loadMore;

    VideoListAdapter videoListAdapter;

    ChannelItem channelItem;
    /**
     * Last visible row at the previous scroll state change, so paging fires only after a downward
     * scroll.
     */
    int lastVisiblePosition = 0;
    /**
     * Empty means the first page is wanted; null means there are no further pages.
     */
    private String nextPageToken = "";
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<Video> videos = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Must precede any use of the bound fields below.
        ButterKnife.bind(this);
        // Registered before the first loadVideo so its response events are delivered here.
        EventBus.getDefault().register(this);
        spinner.setItems(getResources().getStringArray(R.array.channels));
        channelItem = getIntent().getParcelableExtra(CHANNEL_KEY);
        // The item listener is attached only afterwards, so this initial selection cannot reach
        // it.
        spinner.setSelectedIndex(channelItem.getPosition());
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                displayInterstitial();
                // Maps the spinner position straight to an index in MyApplication.channelItemList,
                // so that list must follow the order of R.array.channels.
                channelItem = MyApplication.channelItemList.get(position);
                // loadVideo does not show the indicator itself, so each caller that wants it sets
                // it first.
                swipeRefreshLayout.setRefreshing(true);
                loadVideo(channelItem);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideo(channelItem);
            }
        });
        swipeRefreshLayout.setRefreshing(true);
        loadMore.setVisibility(View.GONE);
        videoListAdapter = new VideoListAdapter(this, videos);
        lvVideoList.setAdapter(videoListAdapter);
        lvVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showInterstitial();
                // The row's item comes from the adapter and is cast to Video before being passed
                // to the player.
                Video video = (Video) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(VideoListActivity.this, PlayVideoActivity.class);
                intent.putExtra(PlayVideoActivity.PLAYED_VIDEO_KEY, video);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        lvVideoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int threshold = 2;
                int count = lvVideoList.getCount();

                /** load the next page once the list has been scrolled down near its end */
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Paging fires only when the list came to rest further down than at the last
                    // idle state and the last visible row is within threshold of the end. With 20
                    // rows and threshold 2, the last visible position must be at least 18.
                    // A null nextPageToken means the last page has been loaded.
                    if (nextPageToken != null && lvVideoList.getLastVisiblePosition() > lastVisiblePosition && lvVideoList.getLastVisiblePosition() >= count - threshold) {
                        loadMoreVideo();
                    }
                }
                // Updated after the check, so the next idle state is compared with this one.
                lastVisiblePosition = lvVideoList.getLastVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the first row is both first visible and
                // flush with the top; an empty list counts as being at the top.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && listIsAtTop());
            }
        });
        // Initial load for the channel that came with the intent.
        loadVideo(channelItem);

        // Any exception from ad setup is swallowed so the list still works; interstitial then
        // stays null, which displayInterstitial checks.
        try {
            // Look up the AdView as a resource and load a request.
            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            createInterstitial();

        } catch (Exception e) {
        }
    }

    @OnClick(R.id.ibSearch)
    void doSearch() {
        Intent i = new Intent(this, SearchVideoActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    private boolean listIsAtTop() {
        return lvVideoList.getChildCount() == 0 || lvVideoList.getChildAt(0).getTop() == 0;
    }

    /**
     * Does nothing for a null channel; otherwise it empties the list and requests page one from
     * the search or playlist path.
     */
    public void loadVideo(ChannelItem channelItem) {
        if (channelItem != null) {
            videos.clear();
            // Notified at once so the old rows disappear before the new results arrive.
            videoListAdapter.notifyDataSetChanged();
            // A fresh load starts from the first page; only loadMoreVideo goes on from the token.
            nextPageToken = "";
            if (channelItem.getType() == ChannelItem.Type.SEARCH) {
                // The task reads nextPageToken, which was just reset, so the search sends no page
                // token.
                new SearchVideo(channelItem.getKeySearch()).execute();
            } else {
                // An empty token asks for the first page of the playlist.
                EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent(channelItem.getUrl(), ""));
            }
        }
    }


    /**
     * onEventMainThread is the EventBus naming that delivers this event on the UI thread. A null
     * id list is ignored, and the ids are copied into a new list before the statistics request.
     */
    public void onEventMainThread(GetVideoFromPlayListResponseEvent event) {
        LogUtils.errorLog(this, String.valueOf(event.getVideoIdList()));
        if (event.getVideoIdList() != null) {
            List<String> videoList = new ArrayList<>();
            for (String videoId : event.getVideoIdList()) {
                videoList.add(videoId);
            }
            // An empty page stops both spinners and leaves nextPageToken unchanged.
            if (videoList.size() > 0) {
                nextPageToken = event.getNextPageToken();
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoList));
            } else {
                loadMore.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }


    /**
     * Appends rather than replaces: a loaded-more page goes after the existing rows, while a
     * refresh relies on loadVideo having cleared them.
     */
    public void onEventMainThread(GetVideoStatisticResponseEvent event) {
        swipeRefreshLayout.setRefreshing(false);
        loadMore.setVisibility(View.GONE);
        videos.addAll(event.getVideoList());
        videoListAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the bottom indicator and keeps the current rows; the request carries the stored token,
     * so for a playlist it returns the page after the last one loaded.
     */
    private void loadMoreVideo() {
        loadMore.setVisibility(View.VISIBLE);
        if (channelItem != null) {
            if (channelItem.getType() == ChannelItem.Type.SEARCH) {
                // Reuses the search task, which picks up the stored nextPageToken when it runs.
                new SearchVideo(channelItem.getKeySearch()).execute();
            } else {
                EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent(channelItem.getUrl(), nextPageToken));

            }
        }
    }

    /**
     * Each call increments and saves the counter; an ad is offered on even counts, so opening
     * videos 1, 2, 3, 4 shows it on the 2nd and 4th.
     */
    public void showInterstitial() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int counterStart = prefs.getInt(VIEW_DETAIL, 0);
        SharedPreferences.Editor editor = prefs.edit();
        counterStart = counterStart + 1;
        Log.i("LEVEL", counterStart + "");
        editor.putInt(VIEW_DETAIL, counterStart);
        // apply writes in the background; the in-memory count above is already updated for the
        // check.
        editor.apply();
        if (counterStart % 2 == 0) {
            displayInterstitial();
        }
    }

    /**
     * The ad reloads each time one is closed, so a fresh ad is usually ready for the next display.
     */
    public void createInterstitial() {
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_id));

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        loadInterstitial();
    }

    public void loadInterstitial() {
        // Request a new interstitial ad.
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of response events to an activity that is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the slide animations used when opening screens from here.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @OnClick(R.id.ivRefresh)
    void doRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadVideo(channelItem);
    }

    /**
     * Fetches one page of search results: onPreExecute and onPostExecute run on the UI thread,
     * doInBackground on a worker thread.
     */
    private class SearchVideo extends AsyncTask<Object, Void, SearchListResponse> {
        String query;

        public SearchVideo(String query) {
            this.query = query;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);

        }

        @Override
        protected SearchListResponse doInBackground(Object... params) {
            // Stays null when both attempts fail or a non-403 error occurs.
            SearchListResponse response = null;
            try {
                response = executeSearchVideo();
            } catch (IOException e) {
                // A 403 switches to the next API setting and retries only once. Any other failure
                // returns null, and onPostExecute then only stops the indicators.
                if (e instanceof GoogleJsonResponseException && ((GoogleJsonResponseException) e).getStatusCode() == 403) {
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
         * Builds a new client on each call, with a request initializer that does nothing; the root
         * URL comes from a system property and falls back to the library default.
         */
        private SearchListResponse executeSearchVideo() throws IOException {
            LogUtils.errorLog("@@@", "request");
            YouTube youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) throws IOException {
                }
            })
                    .setApplicationName("HOT VIDEO")
                    .setRootUrl(System.getProperty(Auth.YOUTUBE_ROOT_URL, YouTube.DEFAULT_ROOT_URL)).build();
            YouTube.Search.List search = youtube.search().
                    list("id");
            search.setKey(YoutubeService.YOUTUBE_API_KEY);
            search.setQ(query);
            search.setType("video");
            // At most 50 results per page, ordered by upload date, newest first.
            search.setMaxResults(50L);
            search.setOrder("date");

            // A null or empty token leaves the page unset, so the first page is returned.
            if (StringUtils.isNotEmpty(nextPageToken)) {
                search.setPageToken(nextPageToken);
            }
            return search.execute();

        }

        @Override
        protected void onPostExecute(SearchListResponse searchListResponse) {
            if (searchListResponse != null) {
                LogUtils.errorLog("@@@", "request");

                // This is null on the last page, and the list then loads no more.
                nextPageToken = searchListResponse.getNextPageToken();
                List<SearchResult> searchResultList = searchListResponse.getItems();
                List<String> videoIdList = new ArrayList<>();
                // The search is limited to videos, so each result carries a video id.
                for (SearchResult searchResult : searchResultList) {
                    videoIdList.add(searchResult.getId().getVideoId());
                }
                // Handing off to the same statistics event as the playlist path means both paths
                // share one display handler.
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoIdList));
            } else {
                swipeRefreshLayout.setRefreshing(false);
                loadMore.setVisibility(View.GONE);
            }
        }
    }
}
