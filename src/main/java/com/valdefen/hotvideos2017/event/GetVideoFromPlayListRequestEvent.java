/*
 * An event naming a playlist id and a page token. Both are set once in the constructor, stored
 * without checks (null included), and read through getters.
 */
package com.valdefen.hotvideos2017.event;

public class GetVideoFromPlayListRequestEvent {
    String playListId;
    private String nextPageToken;

    public GetVideoFromPlayListRequestEvent(String playListId, String nextPageToken) {
        this.playListId = playListId;
        this.nextPageToken = nextPageToken;
    }

    public String getPlayListId() {
        return playListId;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
