/*
 * Stand-in for the trends API that ClientHelper calls, whose host can't be had here. A small HTTP
 * server on 127.0.0.1 that builds each answer from stubs/trends.tsv:
 *   ?action=google&nation=N&date=yyyy-MM-dd  the daily trending searches of N on that date
 *   ?action=youtube&nation=N                 the trending videos of N
 *   /thumb.png                               the placeholder image that every thumbnail URL names
 * A bad date or an unknown action answers 400.
 */
package trendsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrendsApiServer {

    private static String url;

    private static List<String[]> rows;

    /** Starts the server once, on a free port of 127.0.0.1, and returns its URL. */
    public static synchronized String start() throws IOException {
        if (url == null) {
            rows = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get("stubs/trends.tsv"))) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t", -1));
                }
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", TrendsApiServer::handle);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String nation = query.get("nation");
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            if (exchange.getRequestURI().getPath().equals("/thumb.png")) {
                type = "image/png";
                body = Files.readAllBytes(Paths.get("stubs/thumb.png"));
            } else if ("google".equals(query.get("action"))) {
                body = dailyTrends(nation, LocalDate.parse(query.get("date"))).toString().getBytes(StandardCharsets.UTF_8);
            } else if ("youtube".equals(query.get("action"))) {
                body = videos(nation).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                throw new IllegalArgumentException("unknown action");
            }
        } catch (RuntimeException | JSONException e) {
            status = 400;
            type = "text/plain";
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Rows: search, nation, days from today, query, traffic, related (;), articles (title|source|url~...). */
    private static JSONObject dailyTrends(String nation, LocalDate date) throws JSONException {
        JSONArray searches = new JSONArray();
        for (String[] row : rows) {
            if (row[0].equals("search") && row[1].equals(nation) && LocalDate.now().plusDays(Integer.parseInt(row[2])).equals(date)) {
                JSONArray related = new JSONArray();
                for (String relatedQuery : items(row[5], ";")) {
                    related.put(new JSONObject().put("query", relatedQuery));
                }
                JSONArray articles = new JSONArray();
                for (String article : items(row[6], "~")) {
                    String[] fields = article.split("\\|", -1);
                    JSONObject articleObject = new JSONObject().put("title", fields[0]).put("source", fields[1]);
                    // An article without URL comes without image, as the real API sends some.
                    if (!fields[2].isEmpty()) {
                        articleObject.put("image", new JSONObject().put("imageUrl", url + "/thumb.png").put("newsUrl", fields[2]));
                    }
                    articles.put(articleObject);
                }
                searches.put(new JSONObject().put("title", new JSONObject().put("query", row[3]))
                        .put("formattedTraffic", row[4]).put("relatedQueries", related).put("articles", articles));
            }
        }
        JSONArray days = new JSONArray();
        if (searches.length() > 0) {
            days.put(new JSONObject().put("date", date.toString()).put("trendingSearches", searches));
        }
        return new JSONObject().put("default", new JSONObject().put("trendingSearchesDays", days));
    }

    /** Rows: video, nation, (unused), title, channel, video id. */
    private static JSONObject videos(String nation) throws JSONException {
        JSONArray videos = new JSONArray();
        for (String[] row : rows) {
            if (row[0].equals("video") && row[1].equals(nation)) {
                videos.put(new JSONObject().put("title", row[3]).put("channel", row[4])
                        .put("thumbnail", url + "/thumb.png").put("url", "https://www.youtube.com/watch?v=" + row[5]));
            }
        }
        return new JSONObject().put("videos", videos);
    }

    private static String[] items(String field, String separator) {
        return field.isEmpty() ? new String[0] : field.split(separator);
    }
}
