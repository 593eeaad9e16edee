/*
 * Video-only media item. getImage returns null, so callers have to handle a missing image.
 */
package com.brarera.iqos.main.content.media;

import com.obdefen.support.content.source.ContentSource;

public class VideoUrlMedia implements MediaItem {

    private String url;

    public VideoUrlMedia(String url) {
        this.url = url;
    }

    @Override
    public ContentSource getImage() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return url;
    }
}
