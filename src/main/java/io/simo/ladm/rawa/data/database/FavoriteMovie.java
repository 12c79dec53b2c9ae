/*
 * Room row for one favorite movie, holding every field of MovieDetails under the same names. The
 * copy constructor turns fetched details into a row for storage. Map turns a row back into details
 * flagged as favorite, so a stored movie can be shown without a network call.
 */
package io.simo.ladm.rawa.data.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import io.simo.ladm.rawa.model.MovieDetails;

/**
 * A movie stored as a favorite, with all its details, so that it shows without the API.
 */
@Entity(tableName = "favorites")
public class FavoriteMovie {
    /**
     * Primary key. It starts as an empty string to satisfy the non-null rule until Room or the
     * copy constructor fills it. Inserting a row whose id already exists replaces that row, as the
     * DAO's REPLACE strategy says.
     */
    @PrimaryKey
    @NonNull
    public String id = "";
    public String title;
    public String originalTitle;
    public Double averageVote;
    public int voteCount;
    public String backdropImage;
    public String posterImage;
    public String synopsis;
    public String tagLine;
    public String releaseDate;
    public Integer runtime;
    public String country;
    public String genresList;
    public Integer budget;
    public Integer revenue;
    public String status;

    /**
     * No-argument constructor that Room uses for rows read from the table; it then fills the
     * public fields.
     */
    public FavoriteMovie() {
    }

    /**
     * Ignored by Room so that it builds rows with the empty constructor. It copies every field
     * except the favorite flag, which has no column.
     */
    @Ignore
    public FavoriteMovie(MovieDetails details) {
        id = details.getId();
        title = details.getTitle();
        originalTitle = details.getOriginalTitle();
        averageVote = details.getAverageVote();
        voteCount = details.getVoteCount();
        backdropImage = details.getBackdropImage();
        posterImage = details.getPosterImage();
        synopsis = details.getSynopsis();
        tagLine = details.getTagLine();
        releaseDate = details.getReleaseDate();
        runtime = details.getRuntime();
        country = details.getCountry();
        genresList = details.getGenresList();
        budget = details.getBudget();
        revenue = details.getRevenue();
        status = details.getStatus();
    }

    /**
     * The stored details, marked as a favorite.
     */
    public MovieDetails Map() {
        MovieDetails details = new MovieDetails(id, title, originalTitle, averageVote, voteCount,
                backdropImage, posterImage, synopsis, tagLine, releaseDate, runtime, country,
                genresList, budget, revenue, status);
        // Every stored row is a favorite, so the flag is set here instead of being stored.
        details.setFavorite(true);
        return details;
    }
}
