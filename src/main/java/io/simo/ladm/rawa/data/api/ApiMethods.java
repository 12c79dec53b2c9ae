/*
 * Each public method builds a path under the API's movie resource and fetches it through get. It
 * reads the JSON answer into model objects and turns any exception into null, so callers see no
 * partial lists. Image, thumbnail and video addresses are built by joining a configured base, a
 * size or key, and the path the API returns. Required JSON fields are read with throwing getters;
 * optional ones go through text, image, names or optInt, which give null or 0 instead of failing.
 */
package io.simo.ladm.rawa.data.api;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import io.simo.ladm.rawa.model.Movie;
import io.simo.ladm.rawa.model.MovieDetails;
import io.simo.ladm.rawa.model.Review;
import io.simo.ladm.rawa.model.Video;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Calls the movie database's v3 JSON API. Every method returns null when the call or its answer
 * fails. The servers are settings (system properties), read on every call: "movies.api.url",
 * "movies.image.url" (posters and backdrops), "movies.video.image.url" (video thumbnails), and
 * "movies.api.key", the key the API asks for.
 */
public class ApiMethods {

    /**
     * Each constant carries the path segment placed after "movie/", so TOP_RATED asks for
     * movie/top_rated.
     */
    public enum SortBy {
        POPULAR("popular"), TOP_RATED("top_rated");

        private final String path;

        SortBy(String path) {
            this.path = path;
        }
    }

    private static final String VIDEO_URL = "https://www.youtube.com/watch?v=";

    /**
     * One page of a sorted list: keeps the id, the title and a w342 poster address for each entry.
     * An entry without id or title aborts the whole page to null.
     */
    public static List<Movie> ListMovies(SortBy sortBy, int page) {
        try {
            JSONArray results = get("movie/" + sortBy.path, page).getJSONArray("results");
            List<Movie> movies = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject movie = results.getJSONObject(i);
                movies.add(new Movie(movie.getString("id"), movie.getString("title"),
                        image(movie, "poster_path", "w342")));
            }
            return movies;
        } catch (Exception e) {
            return null;
        }
    }

    public static MovieDetails GetDetails(String id) {
        try {
            // Page 0 leaves the page parameter out, because details are a single object and not a
            // paged list.
            JSONObject movie = get("movie/" + id, 0);
            // Title, id, vote_average and vote_count are required and throw into the catch when
            // absent. runtime stays null for JSON null, budget and revenue become 0 when absent,
            // and names gives null only when the array is missing.
            return new MovieDetails(movie.getString("id"), movie.getString("title"),
                    text(movie, "original_title"), movie.getDouble("vote_average"),
                    movie.getInt("vote_count"), image(movie, "backdrop_path", "w780"),
                    image(movie, "poster_path", "w342"), text(movie, "overview"),
                    text(movie, "tagline"), text(movie, "release_date"),
                    movie.isNull("runtime") ? null : movie.getInt("runtime"),
                    names(movie.optJSONArray("production_countries")),
                    names(movie.optJSONArray("genres")), movie.optInt("budget"),
                    movie.optInt("revenue"), text(movie, "status"));
        } catch (Exception e) {
            return null;
        }
    }

    public static List<Video> GetVideos(String id, int page) {
        try {
            JSONArray results = get("movie/" + id + "/videos", page).getJSONArray("results");
            List<Video> videos = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject video = results.getJSONObject(i);
                // Entries from any other site are skipped. For key abc, the play address is the
                // watch address followed by abc, and the thumbnail is the thumbnail base followed
                // by abc/0.jpg.
                if ("YouTube".equals(video.optString("site"))) {
                    String key = video.getString("key");
                    videos.add(new Video(video.getString("name"), VIDEO_URL + key,
                            setting("movies.video.image.url", "https://img.youtube.com/vi/") + key + "/0.jpg"));
                }
            }
            return videos;
        } catch (Exception e) {
            return null;
        }
    }

    public static List<Review> GetReviews(String id, int page) {
        try {
            JSONArray results = get("movie/" + id + "/reviews", page).getJSONArray("results");
            List<Review> reviews = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject review = results.getJSONObject(i);
                reviews.add(new Review(review.getString("author"), review.getString("content")));
            }
            return reviews;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Read on every call, so changing a system property affects the next request without a
     * restart. publicValue is used only when the property is unset.
     */
    private static String setting(String name, String publicValue) {
        return System.getProperty(name, publicValue);
    }

    /**
     * Asks the API for one path, and for one page when page is above 0.
     */
    private static JSONObject get(String path, int page) throws Exception {
        // For page 2 this gives ?api_key=<key>&page=2; for page 0 it gives the key alone.
        String query = "?api_key=" + setting("movies.api.key", "") + (page > 0 ? "&page=" + page : "");
        URL url = new URL(setting("movies.api.url", "https://api.themoviedb.org/3") + "/" + path + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Both limits are 15 seconds. A slow server then throws into the calling method's catch,
        // which returns null.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // HttpURLConnection's getInputStream throws for error statuses such as 404, so an error
        // body never reaches the JSON parser.
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token. An empty body
            // makes next throw, and the caller then returns null.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * isNull is true both for a JSON null and for an absent key, so both give null. Any other
     * value comes back in its string form.
     */
    private static String text(JSONObject object, String name) {
        return object.isNull(name) ? null : object.optString(name);
    }

    private static String image(JSONObject object, String name, String size) {
        String path = text(object, name);
        // For poster_path /x.jpg and size w342 this gives the image base followed by w342/x.jpg.
        // The path brings its own leading slash, and the base is expected to end with one.
        return path == null ? null : setting("movies.image.url", "https://image.tmdb.org/t/p/") + size + path;
    }

    /**
     * The "name" of each object in the array, comma separated.
     */
    private static String names(JSONArray array) throws Exception {
        // A missing array gives null and an empty array gives an empty string. An entry without
        // name throws, and the calling method then returns null.
        if (array == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getJSONObject(i).getString("name"));
        }
        return TextUtils.join(", ", names);
    }
}
