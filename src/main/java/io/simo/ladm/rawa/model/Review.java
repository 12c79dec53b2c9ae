/*
 * Immutable pair of a review's author and its full text. ApiMethods.GetReviews fills it from each
 * entry of the reviews results.
 */
package io.simo.ladm.rawa.model;

public class Review {
    private final String author;
    private final String content;

    public Review(String author, String content) {
        this.author = author;
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }
}
