package moviestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the public movie database's v3 JSON API, which can't be reached here. It serves
 * the made-up movies of movies.json on loopback, under /3: the popular and top-rated lists by
 * page, a movie's details, videos and reviews, and 404 for an unknown movie or path (images
 * included, so the app shows its placeholder).
 */
public final class MovieApiStub {
    private static final int PAGE_SIZE = 20;
    private static final Pattern MOVIE = Pattern.compile("/3/movie/(\\d+)(/videos|/reviews)?");

    private final List<JSONObject> movies = new ArrayList<>();
    private final HttpServer server;

    private MovieApiStub(int port) throws Exception {
        try (InputStream in = MovieApiStub.class.getResourceAsStream("movies.json")) {
            JSONArray data = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < data.length(); i++) {
                movies.add(data.getJSONObject(i));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stub on the given port, 0 for any free one. */
    public static MovieApiStub start(int port) throws Exception {
        return new MovieApiStub(port);
    }

    /** The address that stands for the API's base URL. */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/3";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int page = Math.max(1, intParam(exchange.getRequestURI().getQuery(), "page"));
        JSONObject answer = null;
        int status = 200;
        try {
            if (path.equals("/3/movie/popular")) {
                answer = page(sorted("popularity"), page);
            } else if (path.equals("/3/movie/top_rated")) {
                answer = page(sorted("vote_average"), page);
            } else {
                Matcher matcher = MOVIE.matcher(path);
                JSONObject movie = matcher.matches() ? find(matcher.group(1)) : null;
                if (movie != null) {
                    answer = movieAnswer(movie, matcher.group(2), page);
                }
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("status_code", 34).put("status_message", "Not found.");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject movieAnswer(JSONObject movie, String part, int page) throws Exception {
        if (part == null) {
            JSONObject details = new JSONObject(movie.toString());
            details.remove("videos");
            details.remove("reviews");
            return details;
        }
        JSONArray items = movie.getJSONArray(part.substring(1));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getJSONObject(i));
        }
        return (part.equals("/videos") ? new JSONObject().put("results", items) : page(list, page))
                .put("id", movie.getInt("id"));
    }

    private JSONObject find(String id) throws Exception {
        for (JSONObject movie : movies) {
            if (movie.getString("id").equals(id)) {
                return movie;
            }
        }
        return null;
    }

    /** The movies from the highest value of the key down. */
    private List<JSONObject> sorted(String key) {
        List<JSONObject> list = new ArrayList<>(movies);
        list.sort(Comparator.comparingDouble((JSONObject movie) -> movie.optDouble(key)).reversed());
        return list;
    }

    private static JSONObject page(List<JSONObject> all, int page) throws Exception {
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            results.put(all.get(i));
        }
        return new JSONObject().put("page", page).put("results", results)
                .put("total_results", all.size())
                .put("total_pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static int intParam(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    try {
                        return Integer.parseInt(pair.substring(name.length() + 1));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
}
