/*
 * Describes a readable content item through default methods that chain into each other, so an
 * implementer overrides only what it has, plus getFile, which has no default.
 */
package com.obdefen.support.content.source;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Something an image or media can be read from: a config asset, a downloaded media file, ...
 * Its stream and key go by several names (openStream/open, getKey/getGuid/getAssetName); each
 * name reaches the one an implementer gives.
 */
public interface ContentSource {

    default InputStream openStream(Context context) throws IOException {
        return open(context);
    }

    default InputStream open(Context context) throws IOException {
        // Without an override, opening fails with an IOException naming the key, so a stream
        // exists only when open or openStream is overridden.
        throw new IOException("No stream for " + getKey());
    }

    /**
     * The key the source is cached and looked up under.
     */
    default String getKey() {
        // The guid takes precedence over the asset name; with neither overridden the key is null.
        return getGuid() != null ? getGuid() : getAssetName();
    }

    default String getGuid() {
        return null;
    }

    default String getAssetName() {
        return null;
    }

    File getFile(Context context);
}
