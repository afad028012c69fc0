package com.valdefen.hotvideos2017.service;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequest;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.valdefen.hotvideos2017.MyApplication;
import com.valdefen.hotvideos2017.connect.service.WService;
import com.valdefen.hotvideos2017.event.GetRelativeVideoRequestEvent;
import com.valdefen.hotvideos2017.event.GetRelativeVideoResponseEvent;
import com.valdefen.hotvideos2017.event.GetVideoFromPlayListRequestEvent;
import com.valdefen.hotvideos2017.event.GetVideoFromPlayListResponseEvent;
import com.valdefen.hotvideos2017.event.GetVideoStatisticRequestEvent;
import com.valdefen.hotvideos2017.event.GetVideoStatisticResponseEvent;
import com.valdefen.hotvideos2017.model.Video;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Answers the YouTube requests posted on the bus, off the main thread, through the shared client
 * of MyApplication, and posts the results back on the bus.
 */
public class YoutubeService {
    /**
     * Set on every request. It starts empty: the first 403 fetches the keys from the app server.
     */
    public static String YOUTUBE_API_KEY;
    /**
     * At most 20 items per playlist page or related search.
     */
    private static final long PAGE_SIZE = 20;
    /**
     * Groups 1 to 4 are days, hours, minutes and seconds, matching DURATION_UNITS. Weeks or
     * fractional seconds do not match and give 0.
     */
    private static final Pattern ISO_DURATION = Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");
    /**
     * Seconds per unit, in regex-group order.
     */
    private static final long[] DURATION_UNITS = {86400, 3600, 60, 1};

    /**
     * Registering makes each onEventAsync run on an EventBus background thread. Each registered
     * instance answers every request, so only one should exist.
     */
    public YoutubeService() {
        EventBus.getDefault().register(this);
    }

    /**
     * Switches to the key after the current one in the app server's list, or to its first key when
     * the current one is not in it.
     */
    public static synchronized void nextYoutubeAPI() {
        // The client is built on every call, so the current APP_SERVER_URL property is used.
        WService wService = new Retrofit.Builder()
                .baseUrl(System.getProperty(Auth.APP_SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WService.class);
        try {
            List<String> keys = wService.getYoutubeApi().execute().body();
            // indexOf gives -1 for a null or unknown key, so (-1 + 1) % n picks the first key.
            // With keys [a, b, c] and current c, (2 + 1) % 3 = 0 wraps to a.
            YOUTUBE_API_KEY = keys.get((keys.indexOf(YOUTUBE_API_KEY) + 1) % keys.size());
        } catch (IOException e) {
            LogUtils.errorLog("YoutubeService", String.valueOf(e));
        }
    }

    public void onEventAsync(GetVideoFromPlayListRequestEvent event) {
        try {
            // contentDetails alone carries the video IDs. Only the IDs and the next page token are
            // posted, not the details.
            PlaylistItemListResponse response = execute(MyApplication.getYouTube().playlistItems().list("contentDetails")
                    .setPlaylistId(event.getPlayListId())
                    .setPageToken(event.getNextPageToken())
                    .setMaxResults(PAGE_SIZE));
            List<String> videoIdList = new ArrayList<String>();
            for (PlaylistItem playlistItem : response.getItems()) {
                videoIdList.add(playlistItem.getContentDetails().getVideoId());
            }
            EventBus.getDefault().post(new GetVideoFromPlayListResponseEvent(videoIdList, response.getNextPageToken()));
        } catch (IOException e) {
            LogUtils.errorLog(this, String.valueOf(e));
        }
    }

    public void onEventAsync(GetVideoStatisticRequestEvent event) {
        try {
            EventBus.getDefault().post(new GetVideoStatisticResponseEvent(getVideos(event.getVideoIdList())));
        } catch (IOException e) {
            LogUtils.errorLog(this, String.valueOf(e));
        }
    }

    /**
     * The related videos get their details here and come back only as a
     * GetRelativeVideoResponseEvent, so that no video list screen takes them for its own.
     */
    public void onEventAsync(GetRelativeVideoRequestEvent event) {
        try {
            // Only the id part is asked for. Type "video" keeps results to videos, so each result
            // has a video ID.
            SearchListResponse response = execute(MyApplication.getYouTube().search().list("id")
                    .setRelatedToVideoId(event.getVideoId())
                    .setType("video")
                    .setMaxResults(PAGE_SIZE));
            List<String> videoIdList = new ArrayList<String>();
            for (SearchResult searchResult : response.getItems()) {
                videoIdList.add(searchResult.getId().getVideoId());
            }
            EventBus.getDefault().post(new GetRelativeVideoResponseEvent(getVideos(videoIdList)));
        } catch (IOException e) {
            LogUtils.errorLog(this, String.valueOf(e));
        }
    }

    private List<Video> getVideos(List<String> videoIdList) throws IOException {
        // One request for all IDs. snippet gives the title, channel, time and thumbnail;
        // contentDetails gives the duration.
        VideoListResponse response = execute(MyApplication.getYouTube().videos().list("snippet,contentDetails")
                .setId(StringUtils.join(videoIdList, ",")));
        List<Video> videos = new ArrayList<Video>();
        for (com.google.api.services.youtube.model.Video item : response.getItems()) {
            VideoSnippet snippet = item.getSnippet();
            videos.add(new Video(item.getId(), snippet.getTitle(), snippet.getChannelTitle(),
                    snippet.getPublishedAt().getValue(), toSeconds(item.getContentDetails().getDuration()),
                    snippet.getThumbnails().getDefault().getUrl()));
        }
        return videos;
    }

    /**
     * Sets the current key and runs the request; a 403 switches to the next key and retries once.
     */
    private static <T> T execute(YouTubeRequest<T> request) throws IOException {
        try {
            // The key is set on each try, so the retry below carries the key that nextYoutubeAPI
            // switched to.
            return request.setKey(YOUTUBE_API_KEY).execute();
        } catch (GoogleJsonResponseException e) {
            // Only 403 switches keys. Other HTTP errors and IOExceptions go to the caller
            // unchanged.
            if (e.getStatusCode() != 403) {
                throw e;
            }
            nextYoutubeAPI();
            // A second 403 goes to the caller; no further key is tried.
            return request.setKey(YOUTUBE_API_KEY).execute();
        }
    }

    /**
     * An ISO 8601 duration as the API gives it, such as "PT1H2M3S", in seconds; 0 when it has none.
     */
    private static long toSeconds(String isoDuration) {
        // matches needs the whole string. For example, PT1H2M3S gives 3600 + 120 + 3 = 3723.
        Matcher matcher = ISO_DURATION.matcher(isoDuration);
        long seconds = 0;
        if (matcher.matches()) {
            for (int i = 0; i < DURATION_UNITS.length; i++) {
                // Absent groups are skipped, so PT45M gives 2700 and P1D gives 86400.
                if (matcher.group(i + 1) != null) {
                    seconds += DURATION_UNITS[i] * Long.parseLong(matcher.group(i + 1));
                }
            }
        }
        return seconds;
    }
}
