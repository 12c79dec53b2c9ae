/*
 * List entry for one movie, serializable so it can travel as an Intent extra, as the tests do with
 * EXTRA_MOVIE. It is built either from an API list result or from a stored favorite, and holds
 * only what a poster grid and the details screen's start need.
 */
package io.simo.ladm.rawa.model;

import io.simo.ladm.rawa.data.database.FavoriteMovie;

import java.io.Serializable;

/**
 * One movie of a list: enough to show its poster and open its details.
 */
public class Movie implements Serializable {
    /** Width over height of a backdrop image. */
    public static final double BACKDROP_RATIO = 16.0 / 9.0;
    /** Width over height of a poster image. */
    public static final double POSTER_RATIO = 2.0 / 3.0;

    private final String id;
    private final String title;
    private final String thumbnail;

    public Movie(String id, String title, String thumbnail) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public Movie(FavoriteMovie favorite) {
        // A favorite's poster address becomes the thumbnail, so a favorite stored without a poster
        // has a null thumbnail.
        this(favorite.id, favorite.title, favorite.posterImage);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The poster's full URL, or null when the movie has none. */
    public String getThumbnail() {
        return thumbnail;
    }
}
