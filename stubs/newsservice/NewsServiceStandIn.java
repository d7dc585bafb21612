/*
 * Stand-in for the app's news web service, for tests and the start: a small HTTP server on
 * 127.0.0.1 serving the seed data in seed.json (categories, news, YouTube items, comments,
 * currencies and the remote-config values), filtered and sorted as the app's requests ask. Image
 * paths answer 404, so the app shows its placeholders.
 */
package newsservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsServiceStandIn {
    private static final String PREFIX = "/service/app-data/";

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final List<JsonObject> comments = new ArrayList<>();
    private final HttpServer server;

    private NewsServiceStandIn() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                NewsServiceStandIn.class.getResourceAsStream("/newsservice/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
        }
        for (JsonElement c : seed.getAsJsonArray("comments")) comments.add(c.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static NewsServiceStandIn start() throws IOException {
        NewsServiceStandIn service = new NewsServiceStandIn();
        service.server.start();
        return service;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public String getRemoteConfigUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/remote-config.json";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        JsonElement answer = null;
        if (path.equals("/remote-config.json")) {
            answer = seed.get("remote_config");
        } else if (path.startsWith(PREFIX)) {
            switch (path.substring(PREFIX.length())) {
                case "categories.php": answer = seed.get("categories"); break;
                case "currency.php": answer = seed.get("currencies"); break;
                case "news.php": answer = news(query); break;
                case "youtube.php": answer = limit(list(seed.getAsJsonArray("youtube")), query.get("cnt")); break;
                case "comments.php": answer = comments(query.get("id")); break;
                case "add_comment.php":
                    answer = addComment(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    break;
                case "translate.php":
                    answer = translate(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    break;
            }
        }
        // "{base}" in the seed data stands for this server's own service address
        byte[] body = (answer == null ? "{}" : answer.toString().replace("{base}", getBaseUrl())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonArray news(Map<String, String> query) {
        List<JsonObject> items = list(seed.getAsJsonArray("news"));
        filter(items, query.get("id"), "id");
        filter(items, query.get("pcid"), "category");
        filter(items, query.get("pcids"), "category");
        filter(items, query.get("locs"), "news_location");
        if ("1".equals(query.get("mostly"))) {
            items.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(o.get("read_count").getAsString())).reversed());
        } else {
            items.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
        }
        return limit(items, query.get("cnt"));
    }

    // Keeps the items whose field is one of the comma-separated values; no values keeps all.
    private static void filter(List<JsonObject> items, String values, String field) {
        if (values == null) return;
        List<String> allowed = Arrays.asList(values.split(","));
        items.removeIf(o -> !allowed.contains(o.get(field).getAsString()));
    }

    private JsonArray comments(String newsId) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (comments) {
            for (JsonObject c : comments) if (c.get("news_id").getAsString().equals(newsId)) found.add(c);
        }
        found.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()));
        return limit(found, null);
    }

    private JsonObject addComment(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        String newsId = form.get("news_id"), text = form.get("comment"), name = form.get("name");
        if (newsId == null || newsId.isEmpty() || text == null || text.isEmpty() || name == null || name.isEmpty()) {
            answer.addProperty("success", false);
            return answer;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("news_id", newsId);
        comment.addProperty("parent_id", form.getOrDefault("parent_id", ""));
        comment.addProperty("__member_name", name);
        comment.addProperty("comment_content", text);
        comment.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (comments) {
            comments.add(comment);
        }
        answer.addProperty("success", true);
        return answer;
    }

    // A plain stand-in translation: each field is only prefixed with "[DE] ", nothing is translated.
    private static JsonObject translate(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"title", "short_content", "content"}) {
            answer.addProperty(key, "[DE] " + form.getOrDefault(key, ""));
        }
        return answer;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array) items.add(e.getAsJsonObject());
        return items;
    }

    private static JsonArray limit(List<JsonObject> items, String cnt) {
        int max = cnt == null ? Integer.MAX_VALUE : Integer.parseInt(cnt);
        JsonArray array = new JsonArray();
        for (int i = 0; i < items.size() && i < max; i++) array.add(items.get(i));
        return array;
    }

    // Parses "a=1&b=2" (a query or a url-encoded UTF-8 form body).
    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
