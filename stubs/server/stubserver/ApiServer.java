// Stand-in for the servers the app talks to (the radio service API, the accounts API, the
// stream-hit API and the realtime database's messages tree): one small HTTP server on 127.0.0.1,
// seeded from stubs/data.json and computing each answer from that data and the request. It is
// compiled for the start and the tests only. start() also points the app's *.example hosts at it
// through a JVM-wide URL handler, so the app keeps its own URLs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiServer {

    /** Where the app's hosts are sent; a system property, so that every class loader sees it. */
    public static final String PORT_PROPERTY = "stubserver.port";
    private static final Path STUBS = Paths.get("stubs");
    private static final String[] DETAIL_KEYS = {"Nearby", "Main", "NowPlaying", "ComingUp", "RecentlyPlayed", "Recommended", "Episodes"};
    private static ApiServer current;

    private final HttpServer server;
    private final JsonObject data;
    private final byte[] placeholderImage;
    /** Favorites per user token: "type:id" to the favorite, in the order added. */
    private final Map<String, Map<String, JsonObject>> favorites = new HashMap<>();
    private final Map<String, Integer> streamHits = new HashMap<>();

    private ApiServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(STUBS.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        placeholderImage = Files.readAllBytes(STUBS.resolve("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server with fresh data on a free port, stops the one started before, and sends the
     * app's *.example hosts to the new one.
     */
    public static synchronized ApiServer start() throws IOException {
        if (current != null) {
            current.server.stop(0);
        }
        current = new ApiServer();
        System.setProperty(PORT_PROPERTY, String.valueOf(current.port()));
        redirectExampleHosts();
        return current;
    }

    /** The server started last. */
    public static synchronized ApiServer current() {
        return current;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int streamHits(int episodeId) {
        return streamHits.getOrDefault(String.valueOf(episodeId), 0);
    }

    // ---- the JVM-wide redirect ----

    private static void redirectExampleHosts() throws IOException {
        // Set once per JVM; the property, unlike a static field, is seen from every class loader.
        if (System.getProperty(PORT_PROPERTY + ".redirect") != null) {
            return;
        }
        // URLs made before the factory is set keep the JDK's own handlers.
        final URL http = new URL("http://127.0.0.1/");
        final URL https = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> {
            if (!protocol.equals("http") && !protocol.equals("https")) {
                return null;
            }
            return new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (url.getHost().endsWith(".example")) {
                        String local = "http://127.0.0.1:" + System.getProperty(PORT_PROPERTY) + url.getFile();
                        return new URL(http, local).openConnection();
                    }
                    return new URL(protocol.equals("http") ? http : https, url.toString()).openConnection();
                }
            };
        });
        System.setProperty(PORT_PROPERTY + ".redirect", "set");
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        try {
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(exchange, 200, "image/png", placeholderImage);
            } else if (path.endsWith(".mp3")) {
                send(exchange, 200, "audio/mpeg", new byte[1024]);
            } else if (path.startsWith("/messages")) {
                messages(exchange, method, path);
            } else if (method.equals("POST")) {
                Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                post(exchange, path, body);
            } else {
                get(exchange, path, query);
            }
        } catch (RuntimeException e) {
            json(exchange, 500, error(e.toString()));
        }
    }

    private void get(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        if (path.equals("/service/location/station/get/")) {
            json(exchange, 200, wrap("Stations", stations("Nearby", null)));
        } else if (path.equals("/service/station/get/")) {
            json(exchange, 200, wrap("Stations", stations(null, null)));
        } else if (path.equals("/service/mainstations/get/")) {
            JsonArray main = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("stations")) {
                JsonObject station = e.getAsJsonObject();
                if (flag(station, "Main")) {
                    JsonObject live = new JsonObject();
                    for (String key : new String[]{"StationId", "Name", "LogoImg", "Description", "SeoPath"}) {
                        live.add(key, station.get(key));
                    }
                    live.add("NowPlayingText", station.getAsJsonObject("NowPlaying").get("Title"));
                    main.add(live);
                }
            }
            json(exchange, 200, wrap("mainStations", main));
        } else if (parts.length == 4 && path.startsWith("/service/category/get/")) {
            json(exchange, 200, wrap("Stations", stations(null, parts[3])));
        } else if (parts.length == 4 && path.startsWith("/service/station/get/")) {
            stationInfo(exchange, parts[3]);
        } else if (path.equals("/service/ministry/get/")) {
            json(exchange, 200, wrap("Ministries", ministries(false, Integer.MAX_VALUE)));
        } else if (path.equals("/service/ministry/featured/get/")) {
            int take = Integer.parseInt(query.getOrDefault("takeCount", "4"));
            json(exchange, 200, wrap("Ministries", ministries(true, take)));
        } else if ((parts.length == 4 || parts.length == 5) && path.startsWith("/service/ministry/get/")) {
            ministry(exchange, parts[3], parts.length == 5 ? parts[4] : null);
        } else if (path.equals("/service/search/")) {
            search(exchange, query.getOrDefault("q", ""));
        } else if (path.equals("/service/favorites/get")) {
            Map<String, JsonObject> own = favoritesOf(exchange);
            if (own == null) {
                json(exchange, 401, error("Unknown token"));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Count", own.size());
            JsonArray list = new JsonArray();
            own.values().forEach(list::add);
            answer.add("Favorites", list);
            json(exchange, 200, answer);
        } else if (parts.length == 3 && path.startsWith("/users/tokens/")) {
            JsonObject user = user(parts[2]);
            json(exchange, user == null ? 404 : 200, user == null ? error("No user for this token") : wrap("data", user));
        } else if (path.equals("/service/stationnotification/get/")) {
            json(exchange, 200, data.get("notification"));
        } else {
            json(exchange, 404, error("Not found: " + path));
        }
    }

    private void post(HttpExchange exchange, String path, Map<String, String> body) throws IOException {
        if (path.equals("/analytics/stream-hit")) {
            String episode = body.get("episodeId");
            if (episode == null || findEpisode(episode) == null) {
                json(exchange, 400, error("Unknown episode"));
                return;
            }
            streamHits.merge(episode, 1, Integer::sum);
            JsonObject answer = new JsonObject();
            answer.addProperty("Hits", streamHits.get(episode));
            json(exchange, 200, answer);
        } else if (path.equals("/service/favorites/add/") || path.equals("/service/favorites/delete/")) {
            Map<String, JsonObject> own = favoritesOf(exchange);
            String type = body.getOrDefault("favoritetype", "");
            String id = body.getOrDefault("favoriteid", "");
            JsonObject favorite = favorite(type, id);
            String key = type + ":" + id;
            boolean add = path.contains("/add/");
            String failure = own == null ? "Unknown token"
                    : favorite == null ? "Unknown favorite"
                    : add && own.containsKey(key) ? "Already a favorite"
                    : !add && !own.containsKey(key) ? "Not a favorite" : null;
            if (failure == null) {
                if (add) {
                    own.put(key, favorite);
                } else {
                    own.remove(key);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Success", failure == null);
            answer.addProperty("Error", failure);
            json(exchange, 200, answer);
        } else {
            json(exchange, 404, error("Not found: " + path));
        }
    }

    /** The messages tree in the realtime database's REST form: GET and DELETE of <path>.json. */
    private void messages(HttpExchange exchange, String method, String path) throws IOException {
        // Only the first path segment below the messages tree is used, so a GET of
        // messages/<key>/<child>.json answers with the whole <key> entry, where the realtime
        // database's REST interface answers with that child alone; query parameters such as auth
        // or orderBy are ignored in this stub as well.
        String[] parts = path.replaceAll("\\.json$", "").replaceAll("^/+", "").split("/");
        JsonObject tree = data.getAsJsonObject("messages");
        // A request for the tree itself answers with the whole tree whatever its method, so a
        // DELETE of messages.json removes nothing in this stub, while the realtime database's REST
        // interface deletes the whole node.
        if (parts.length == 1) {
            json(exchange, 200, tree);
        } else if (method.equals("DELETE")) {
            tree.remove(parts[1]);
            json(exchange, 200, JsonNull.INSTANCE);
        } else {
            json(exchange, 200, tree.has(parts[1]) ? tree.get(parts[1]) : JsonNull.INSTANCE);
        }
    }

    // ---- answers computed from the data ----

    private JsonArray stations(String flag, String categorySlug) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject station = e.getAsJsonObject();
            boolean inCategory = categorySlug == null
                    || categorySlug.equals(station.getAsJsonObject("Category").get("SeoPath").getAsString());
            if ((flag == null || flag(station, flag)) && inCategory) {
                list.add(summary(station));
            }
        }
        return list;
    }

    private void stationInfo(HttpExchange exchange, String seopath) throws IOException {
        JsonObject station = findStation("SeoPath", seopath);
        if (station == null) {
            json(exchange, 404, error("No station " + seopath));
            return;
        }
        JsonObject info = new JsonObject();
        info.add("Station", summary(station));
        info.add("NowPlaying", station.get("NowPlaying"));
        info.add("ComingUp", station.get("ComingUp"));
        info.add("RecentlyPlayed", new JsonArray());
        JsonArray recommended = new JsonArray();
        for (JsonElement other : station.getAsJsonArray("Recommended")) {
            JsonObject found = findStation("SeoPath", other.getAsString());
            if (found != null) {
                recommended.add(summary(found));
            }
        }
        info.add("Recommended", recommended);
        json(exchange, 200, info);
    }

    private JsonArray ministries(boolean featuredOnly, int take) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ministries")) {
            JsonObject ministry = e.getAsJsonObject();
            if (list.size() < take && (!featuredOnly || flag(ministry, "Featured"))) {
                list.add(show(ministry));
            }
        }
        return list;
    }

    /** The ministry's latest episode, or the named one, with the ministry's recent broadcasts. */
    private void ministry(HttpExchange exchange, String slug, String titleSlug) throws IOException {
        JsonObject ministry = null;
        for (JsonElement e : data.getAsJsonArray("ministries")) {
            if (slug.equals(e.getAsJsonObject().get("Slug").getAsString())) {
                ministry = e.getAsJsonObject();
            }
        }
        if (ministry == null) {
            json(exchange, 404, error("No ministry " + slug));
            return;
        }
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonElement e : ministry.getAsJsonArray("Episodes")) {
            episodes.add(e.getAsJsonObject());
        }
        episodes.sort((a, b) -> b.get("PublishDate").getAsString().compareTo(a.get("PublishDate").getAsString()));
        JsonObject chosen = episodes.isEmpty() ? null : episodes.get(0);
        if (titleSlug != null) {
            chosen = null;
            for (JsonObject episode : episodes) {
                if (titleSlug.equals(episode.get("TitleSlug").getAsString())) {
                    chosen = episode;
                }
            }
        }
        if (chosen == null) {
            json(exchange, 404, error("No episode " + titleSlug));
            return;
        }
        JsonArray broadcasts = new JsonArray();
        for (JsonObject episode : episodes) {
            broadcasts.add(episode(ministry, episode));
        }
        JsonObject answer = new JsonObject();
        answer.add("Ministry", episode(ministry, chosen));
        answer.add("Broadcasts", broadcasts);
        json(exchange, 200, answer);
    }

    private void search(HttpExchange exchange, String q) throws IOException {
        String needle = q.toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject station = e.getAsJsonObject();
            String haystack = (text(station, "Name") + " " + text(station, "Description") + " "
                    + text(station, "SearchKeywords")).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && haystack.contains(needle)) {
                JsonObject result = new JsonObject();
                result.add("Id", station.get("StationId"));
                result.addProperty("SearchType", "Station");
                result.add("Genre", station.getAsJsonObject("Category").get("Name"));
                for (String key : new String[]{"Name", "FormattedName", "SeoPath", "City", "Market", "Description"}) {
                    result.add(key, station.get(key));
                }
                result.add("Keywords", station.get("SearchKeywords"));
                result.add("ImageUrl", station.get("LogoImg"));
                results.add(result);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Count", results.size());
        answer.add("Results", results);
        json(exchange, 200, answer);
    }

    private Map<String, JsonObject> favoritesOf(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Token");
        if (token == null || user(token) == null) {
            return null;
        }
        return favorites.computeIfAbsent(token, t -> new LinkedHashMap<>());
    }

    /** A favorite: type 1 is a station by its id, type 2 a ministry by its slug. */
    private JsonObject favorite(String type, String id) {
        JsonObject favorite = new JsonObject();
        favorite.addProperty("FavoriteId", id);
        if (type.equals("1") && findStation("StationId", id) != null) {
            favorite.addProperty("FavoriteType", 1);
            favorite.add("FavoriteStation", summary(findStation("StationId", id)));
            return favorite;
        }
        if (type.equals("2")) {
            for (JsonElement e : data.getAsJsonArray("ministries")) {
                if (id.equals(e.getAsJsonObject().get("Slug").getAsString())) {
                    favorite.addProperty("FavoriteType", 2);
                    favorite.add("FavoriteMinistry", show(e.getAsJsonObject()));
                    return favorite;
                }
            }
        }
        return null;
    }

    private JsonObject user(String token) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (token.equals(e.getAsJsonObject().get("token").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findStation(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("stations")) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findEpisode(String episodeId) {
        for (JsonElement m : data.getAsJsonArray("ministries")) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("Episodes")) {
                if (episodeId.equals(e.getAsJsonObject().get("EpisodeId").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A station or ministry without its detail lists. */
    private static JsonObject summary(JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (String key : DETAIL_KEYS) {
            copy.remove(key);
        }
        return copy;
    }

    /** A ministry as the lists show it, named by its latest broadcast. */
    private static JsonObject show(JsonObject ministry) {
        JsonObject show = summary(ministry);
        JsonObject latest = null;
        for (JsonElement e : ministry.getAsJsonArray("Episodes")) {
            JsonObject episode = e.getAsJsonObject();
            if (latest == null || text(episode, "PublishDate").compareTo(text(latest, "PublishDate")) > 0) {
                latest = episode;
            }
        }
        if (latest != null) {
            show.add("Title", latest.get("Title"));
            show.add("TitleSlug", latest.get("TitleSlug"));
            show.add("LastBroadcastId", latest.get("EpisodeId"));
            show.add("LastBroadcastTitle", latest.get("Title"));
            show.add("LastBroadcastArchive", latest.get("BroadcastArchiveUrl"));
            show.add("AbsoluteFileUrl", latest.get("AbsoluteFileUrl"));
            show.add("PublishDate", latest.get("PublishDate"));
        }
        return show;
    }

    private static JsonObject episode(JsonObject ministry, JsonObject episode) {
        JsonObject answer = episode.deepCopy();
        answer.add("ShowId", ministry.get("ShowId"));
        JsonObject show = show(ministry);
        show.add("Title", episode.get("Title"));
        show.add("TitleSlug", episode.get("TitleSlug"));
        answer.add("Show", show);
        return answer;
    }

    // ---- plumbing ----

    private static boolean flag(JsonObject item, String key) {
        return item.has(key) && item.get(key).getAsBoolean();
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("Error", message);
        return object;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
