/*
 * Reads movies.json once in the constructor, keeps the movies in file order, collects every poster
 * path, backdrop path and video key, then serves every path from one loopback HttpServer context.
 * handle tries the image pattern first and answers a generated PNG only for names taken from the
 * data. Everything else goes to JSON routing: lists are sorted again on each request and cut into
 * pages of 20, and a missing or unreadable page parameter counts as page 1. Videos come back
 * whole, while reviews are paged like the movie lists.
 */
package moviestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the public movie database's v3 JSON API, which can't be reached here. It serves
 * the made-up movies of movies.json on loopback, under /3: the popular and top-rated lists by
 * page, a movie's details, videos and reviews, and 404 for an unknown movie or path. It stands in
 * for the image servers too: /3/images/<size><path> for each poster_path and backdrop_path, and
 * /3/videos/<key>/0.jpg for each video key, answer a small PNG of one colour computed from the
 * path, so each movie's images differ.
 */
public final class MovieApiStub {
    private static final int PAGE_SIZE = 20;
    private static final Pattern MOVIE = Pattern.compile("/3/movie/(\\d+)(/videos|/reviews)?");
    private static final Pattern IMAGE =
            Pattern.compile("/3/(?:images/w\\d+(/.+)|videos/([^/]+)/0\\.jpg)");

    private final List<JSONObject> movies = new ArrayList<>();
    /** The poster and backdrop paths and the video keys that the data names. */
    private final Set<String> images = new HashSet<>();
    private final HttpServer server;

    private MovieApiStub(int port) throws Exception {
        try (InputStream in = MovieApiStub.class.getResourceAsStream("movies.json")) {
            JSONArray data = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < data.length(); i++) {
                JSONObject movie = data.getJSONObject(i);
                movies.add(movie);
                images.add(movie.optString("poster_path"));
                images.add(movie.optString("backdrop_path"));
                JSONArray videos = movie.getJSONArray("videos");
                for (int v = 0; v < videos.length(); v++) {
                    images.add(videos.getJSONObject(v).getString("key"));
                }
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
        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            String name = image.group(1) != null ? image.group(1) : image.group(2);
            if (images.contains(name)) {
                send(exchange, 200, "image/png", png(name));
                return;
            }
        }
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
        send(exchange, status, "application/json;charset=utf-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small PNG of one solid colour, computed from the image's path or key. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        float hue = ((name.hashCode() * 0x9E3779B9) >>> 16) / 65536f;
        graphics.setColor(Color.getHSBColor(hue, 0.6f, 0.8f));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
