/*
 * Answers from a JSON file through one synchronized handler, so the counts in keyUses stay
 * consistent between requests. serveApp starts the server once per JVM and points both system
 * properties at it.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valdefen.hotvideos2017.service.Auth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the YouTube Data API v3 and for the app's own server, neither of which can be
 * reached here: a small HTTP server on this machine's loopback that answers from stub-data.json
 * beside it. It serves search (q, relatedToVideoId, type, order, maxResults, pageToken),
 * playlistItems (playlistId, maxResults, pageToken) and videos (id list; snippet and
 * contentDetails), with Google's JSON error and 403 for a missing or unknown key and for a key past
 * the quota that the data gives it; the thumbnails; and the app server's key list
 * (/api/common/youtubeApi.php) and app list (/api/common/getListApps.php).
 */
public class StubServer implements HttpHandler {
    private static final String YOUTUBE = "/youtube/v3/";
    private final JsonObject data;
    private final byte[] thumbnail;
    private final Map<String, Integer> keyUses = new HashMap<String, Integer>();

    private StubServer() throws IOException {
        data = new JsonParser().parse(new InputStreamReader(resource("stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = resource("thumbnail.png");
        for (int b = in.read(); b != -1; b = in.read()) {
            bytes.write(b);
        }
        thumbnail = bytes.toByteArray();
    }

    /**
     * Starts the server once in this JVM, on a free port, and points the app's two settings at it.
     */
    public static synchronized void serveApp() throws IOException {
        if (System.getProperty(Auth.APP_SERVER_URL) == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new StubServer());
            server.start();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty(Auth.YOUTUBE_ROOT_URL, url);
            System.setProperty(Auth.APP_SERVER_URL, url);
        }
    }

    private static InputStream resource(String name) {
        return StubServer.class.getResourceAsStream("/" + name);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/vi/")) {
            // Every /vi/ path gets the same image, unlike YouTube, which serves each video's own
            // thumbnail.
            send(exchange, 200, "image/png", thumbnail);
            return;
        }
        int status = 200;
        JsonElement body;
        String keyError = path.startsWith(YOUTUBE) ? keyError(query.get("key")) : null;
        if (keyError != null) {
            status = 403;
            body = error(keyError);
        } else if (path.equals("/api/common/youtubeApi.php")) {
            body = new JsonArray();
            for (JsonElement key : data.getAsJsonArray("keys")) {
                body.getAsJsonArray().add(key.getAsJsonObject().get("key"));
            }
        } else if (path.equals("/api/common/getListApps.php")) {
            JsonArray apps = new JsonArray();
            for (JsonElement app : data.getAsJsonArray("apps")) {
                if (!app.getAsJsonObject().get("package").getAsString().equals(query.get("myApp"))) {
                    apps.add(app);
                }
            }
            body = new JsonObject();
            body.getAsJsonObject().add("apps", apps);
        } else if (path.equals(YOUTUBE + "search")) {
            body = page(search(query), query, "youtube#searchResult");
        } else if (path.equals(YOUTUBE + "playlistItems")) {
            JsonArray ids = data.getAsJsonObject("playlists").getAsJsonArray(query.get("playlistId"));
            body = page(ids == null ? new ArrayList<String>() : strings(ids), query, "youtube#playlistItem");
        } else if (path.equals(YOUTUBE + "videos")) {
            body = videos(query, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } else {
            status = 404;
            body = new JsonObject();
        }
        send(exchange, status, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Counts one use of the key; gives the reason for a 403, or null when the key may be used.
     */
    private String keyError(String key) {
        for (JsonElement entry : data.getAsJsonArray("keys")) {
            if (entry.getAsJsonObject().get("key").getAsString().equals(key)) {
                // Each request counts as one use here, whereas the real API charges quota in units
                // that differ by method, with a search costing 100.
                int uses = keyUses.containsKey(key) ? keyUses.get(key) + 1 : 1;
                keyUses.put(key, uses);
                return uses > entry.getAsJsonObject().get("quota").getAsInt() ? "quotaExceeded" : null;
            }
        }
        return "forbidden";
    }

    private static JsonObject error(String reason) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "usageLimits");
        detail.addProperty("reason", reason);
        detail.addProperty("message", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.add("errors", errors);
        error.addProperty("code", 403);
        error.addProperty("message", reason);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    /**
     * The ids of the videos that share a playlist with relatedToVideoId, or else of those whose
     * title holds every word of q, newest first for order=date.
     */
    private List<String> search(Map<String, String> query) {
        Set<String> found = new LinkedHashSet<String>();
        String related = query.get("relatedToVideoId");
        if (related != null) {
            for (Map.Entry<String, JsonElement> playlist : data.getAsJsonObject("playlists").entrySet()) {
                List<String> ids = strings(playlist.getValue().getAsJsonArray());
                if (ids.contains(related)) {
                    found.addAll(ids);
                }
            }
            found.remove(related);
        } else {
            List<JsonObject> matches = new ArrayList<JsonObject>();
            for (JsonElement video : data.getAsJsonArray("videos")) {
                String title = video.getAsJsonObject().get("title").getAsString().toLowerCase();
                boolean match = true;
                // Only the title is matched, and every word must appear in it, unlike YouTube's
                // relevance-ranked search.
                for (String word : String.valueOf(query.get("q")).toLowerCase().trim().split("\\s+")) {
                    match &= title.contains(word);
                }
                if (match) {
                    matches.add(video.getAsJsonObject());
                }
            }
            if ("date".equals(query.get("order"))) {
                matches.sort((a, b) -> b.get("publishedAt").getAsString().compareTo(a.get("publishedAt").getAsString()));
            }
            for (JsonObject video : matches) {
                found.add(video.get("id").getAsString());
            }
        }
        if (query.containsKey("type") && !query.get("type").contains("video")) {
            found.clear();
        }
        return new ArrayList<String>(found);
    }

    /**
     * One page of the ids: pageToken is the offset of its first item, maxResults its size (5 when
     * not given), and nextPageToken is there while items are left.
     */
    private static JsonObject page(List<String> ids, Map<String, String> query, String kind) {
        String token = query.get("pageToken");
        // pageToken is a decimal offset here, unlike the YouTube Data API, whose page tokens are
        // opaque strings.
        int start = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int end = Math.min(ids.size(), start + (query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5));
        JsonArray items = new JsonArray();
        for (String id : ids.subList(Math.min(start, end), end)) {
            JsonObject idHolder = new JsonObject();
            idHolder.addProperty("kind", "youtube#video");
            idHolder.addProperty("videoId", id);
            JsonObject item = new JsonObject();
            item.addProperty("kind", kind);
            item.add(kind.equals("youtube#searchResult") ? "id" : "contentDetails", idHolder);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", ids.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        JsonObject body = new JsonObject();
        body.add("items", items);
        body.add("pageInfo", pageInfo);
        if (end < ids.size()) {
            body.addProperty("nextPageToken", String.valueOf(end));
        }
        return body;
    }

    private JsonObject videos(Map<String, String> query, String host) {
        String part = String.valueOf(query.get("part"));
        JsonArray items = new JsonArray();
        for (String id : String.valueOf(query.get("id")).split(",")) {
            JsonObject video = video(id);
            if (video == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", id);
            if (part.contains("snippet")) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", host + "/vi/" + id + "/default.png");
                JsonObject thumbnails = new JsonObject();
                thumbnails.add("default", thumbnail);
                JsonObject snippet = new JsonObject();
                for (String field : new String[]{"publishedAt", "title", "channelTitle"}) {
                    snippet.add(field, video.get(field));
                }
                snippet.add("thumbnails", thumbnails);
                item.add("snippet", snippet);
            }
            if (part.contains("contentDetails")) {
                JsonObject contentDetails = new JsonObject();
                contentDetails.add("duration", video.get("duration"));
                item.add("contentDetails", contentDetails);
            }
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    private JsonObject video(String id) {
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<String>();
        for (JsonElement element : array) {
            strings.add(element.getAsString());
        }
        return strings;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
