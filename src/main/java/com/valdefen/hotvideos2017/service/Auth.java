package com.valdefen.hotvideos2017.service;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;

/**
 * What every YouTube client is built with, and the names of the two settings (Java system
 * properties) that point the clients at their servers.
 */
public class Auth {
    /**
     * One transport and one JSON factory are shared by every client built with them.
     */
    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    public static final JsonFactory JSON_FACTORY = new JacksonFactory();
    /**
     * Root URL of the YouTube Data API; when unset, the library's own default.
     */
    public static final String YOUTUBE_ROOT_URL = "hotvideos.youtube.root.url";
    /**
     * Base URL of the app server that WService calls.
     */
    public static final String APP_SERVER_URL = "hotvideos.app.server.url";
}
