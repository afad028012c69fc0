/*
 * Registers a YoutubeService with SingletonHolder when the app starts. It also builds the app-wide
 * channel list, pairing each title from the channels string array with an identifier string, an
 * icon and a position. A shared YouTube client is built lazily on first request.
 */
package com.valdefen.hotvideos2017;

import android.app.Application;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.valdefen.hotvideos2017.model.ChannelItem;
import com.valdefen.hotvideos2017.service.Auth;
import com.valdefen.hotvideos2017.service.SingletonHolder;
import com.valdefen.hotvideos2017.service.YoutubeService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Static and shared across the process. onCreate appends the eight entries in order, so each
     * entry's list index equals its last constructor argument.
     */
    public static List<ChannelItem> channelItemList = new ArrayList<ChannelItem>();
    private static YouTube youTube;
    @Override
    public void onCreate() {
        super.onCreate();
        SingletonHolder.getInstance().add(new YoutubeService());
        // The channels array must hold at least eight titles, or the indexing below throws
        // ArrayIndexOutOfBoundsException.
        String titleList[] = getResources().getStringArray(R.array.channels);

        channelItemList.add(new ChannelItem(titleList[0], "PLrEnWoR732-BHrPp_Pm8_VleD68f9s14-", R.drawable.hot_now, 0));
        channelItemList.add(new ChannelItem(titleList[1], "PLU8wpH_LfhmvMokgsfQtiHNsP96bU7cnr", R.drawable.video_360, 1));
        channelItemList.add(new ChannelItem(titleList[2], "PLQkaoIh35eHN0XJe233B7AfUjkrJaYVUk", R.drawable.funny, 2));
        channelItemList.add(new ChannelItem(titleList[3], "PL8fVUTBmJhHJDAtZwiIOooPRurN0hna-j", R.drawable.sport, 3));
        // Unlike the other entries, this one uses the SEARCH type, with a query string in place of
        // an identifier.
        channelItemList.add(new ChannelItem(titleList[4], "vines", ChannelItem.Type.SEARCH, R.drawable.vine, 4));
        channelItemList.add(new ChannelItem(titleList[5], "PLiCvVJzBupKnKoAJR3T8NxXwA5mPeBD8W", R.drawable.games, 5));
        channelItemList.add(new ChannelItem(titleList[6], "PLScC8g4bqD47c-qHlsfhGH3j6Bg7jzFy-", R.drawable.trailer, 6));
        channelItemList.add(new ChannelItem(titleList[7], "PLrEnWoR732-D67iteOI6DPdJH1opjAuJt", R.drawable.music, 7));
    }

    /**
     * Builds the client on the first call and returns that same instance afterward. The request
     * initializer adds nothing to requests. The root URL comes from the system property named by
     * Auth.YOUTUBE_ROOT_URL, falling back to the library default.
     */
    public static YouTube getYouTube() {
        if (youTube == null) {
            youTube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) throws IOException {

                }
            }).setApplicationName("Video Collector")
                    .setRootUrl(System.getProperty(Auth.YOUTUBE_ROOT_URL, YouTube.DEFAULT_ROOT_URL)).build();
        }
        return youTube;
    }
}
