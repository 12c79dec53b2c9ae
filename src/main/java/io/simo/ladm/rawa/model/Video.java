/*
 * Immutable title, playback address and thumbnail address of one video. When built by
 * ApiMethods.GetVideos, both addresses come from the same video key, so they point at the same
 * clip.
 */
package io.simo.ladm.rawa.model;

public class Video {
    private final String name;
    private final String uri;
    private final String image;

    /**
     * @param uri   the address that plays the video.
     * @param image the address of its thumbnail.
     */
    public Video(String name, String uri, String image) {
        this.name = name;
        this.uri = uri;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getImage() {
        return image;
    }
}
