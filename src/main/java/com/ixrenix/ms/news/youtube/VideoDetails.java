/*
 * Immutable value holding a video's id, title, description and thumbnail address, filled in by
 * Constants.getVideoList.
 */
package com.ixrenix.ms.news.youtube;

/**
 * One live video of a YouTube search reply: what YoutubeAdapter shows and opens.
 */
public class VideoDetails {

    /**
     * Appended to the youtube.com watch address when the item is tapped.
     */
    private final String videoId;
    private final String title;
    private final String description;
    private final String url;

    /**
     * Argument order matches the call in getVideoList: id, title, description, thumbnail address.
     */
    public VideoDetails(String videoId, String title, String description, String url) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The thumbnail's address.
     */
    public String getUrl() {
        return url;
    }
}
