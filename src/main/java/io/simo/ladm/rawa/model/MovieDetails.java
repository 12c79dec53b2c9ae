/*
 * Immutable details of one movie, plus a mutable favorite flag. The same constructor is fed from
 * the API answer and from a stored FavoriteMovie. For that reason, boxed fields may be null
 * wherever a source has no value. Only the favorite flag changes after construction: it starts
 * false and FavoriteMovie.Map sets it to true.
 */
package io.simo.ladm.rawa.model;

/**
 * Everything the About page shows of one movie, and whether it is stored as a favorite.
 */
public class MovieDetails {
    private final String id;
    private final String title;
    private final String originalTitle;
    /**
     * Boxed so that a stored row may hold null. From the API it is always set, because a missing
     * vote_average aborts parsing there.
     */
    private final Double averageVote;
    private final int voteCount;
    private final String backdropImage;
    private final String posterImage;
    private final String synopsis;
    private final String tagLine;
    private final String releaseDate;
    /**
     * Null when the API sent a JSON null runtime, or when a stored row has none.
     */
    private final Integer runtime;
    private final String country;
    private final String genresList;
    /**
     * From the API these are 0 when absent, never null; a stored row may still bring null.
     */
    private final Integer budget;
    private final Integer revenue;
    private final String status;
    /**
     * Not part of the constructor; it stays false until setFavorite is called.
     */
    private boolean favorite;

    /**
     * @param country    the production countries, comma separated.
     * @param genresList the genres, comma separated.
     */
    public MovieDetails(String id, String title, String originalTitle, Double averageVote, int voteCount,
                        String backdropImage, String posterImage, String synopsis, String tagLine,
                        String releaseDate, Integer runtime, String country, String genresList,
                        Integer budget, Integer revenue, String status) {
        this.id = id;
        this.title = title;
        this.originalTitle = originalTitle;
        this.averageVote = averageVote;
        this.voteCount = voteCount;
        this.backdropImage = backdropImage;
        this.posterImage = posterImage;
        this.synopsis = synopsis;
        this.tagLine = tagLine;
        this.releaseDate = releaseDate;
        this.runtime = runtime;
        this.country = country;
        this.genresList = genresList;
        this.budget = budget;
        this.revenue = revenue;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public Double getAverageVote() {
        return averageVote;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public String getBackdropImage() {
        return backdropImage;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Integer getRuntime() {
        return runtime;
    }

    public String getCountry() {
        return country;
    }

    public String getGenresList() {
        return genresList;
    }

    public Integer getBudget() {
        return budget;
    }

    public Integer getRevenue() {
        return revenue;
    }

    public String getStatus() {
        return status;
    }

    /**
     * True only for the exact, case-sensitive status Released. A null status or any other status,
     * such as Planned, gives false.
     */
    public boolean isReleased() {
        return "Released".equals(status);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
