/*
 * Describes media by its key for a MediaItem consumer, with an optional ContentSource used as the
 * image. getVideoUrl returns the raw media key and not a resolved address, so consumers must
 * resolve it themselves, for example through MediaDownloader.
 */
package com.brarera.iqos.helpers.remotemedia.download;

import android.support.annotation.Nullable;

import com.obdefen.support.content.source.ContentSource;
import com.brarera.iqos.main.content.media.MediaItem;

public class MediaRequest implements MediaItem {
    private final String mediaKey;
    @Nullable
    private final ContentSource callback;

    /**
     * Leaves the image null.
     */
    public MediaRequest(String mediaKey) {
        this(mediaKey, null);
    }

    public MediaRequest(String mediaKey, @Nullable ContentSource callback) {
        this.mediaKey = mediaKey;
        this.callback = callback;
    }

    @Nullable
    @Override
    public ContentSource getImage() {
        return callback;
    }

    @Override
    public String getVideoUrl() {
        return mediaKey;
    }

    public String getMediaKey() {
        return mediaKey;
    }
}
