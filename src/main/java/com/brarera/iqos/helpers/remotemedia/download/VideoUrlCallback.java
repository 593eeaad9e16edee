/*
 * onUrlLoaded and onLoadFailed forward to onUrlReady and onError. An implementer therefore gives
 * those two plus getContext, and either name can be called.
 */
package com.brarera.iqos.helpers.remotemedia.download;

import android.content.Context;

import com.brarera.iqos.helpers.remotemedia.CachedUrl;

/**
 * Told when a video's download URL is ready or cannot be had.
 */
public interface VideoUrlCallback {

    void onUrlReady(CachedUrl cachedUrl);

    void onError(Exception e);

    Context getContext();

    default void onUrlLoaded(CachedUrl cachedUrl) {
        onUrlReady(cachedUrl);
    }

    default void onLoadFailed(Exception e) {
        onError(e);
    }
}
