/*
 * Turns a media key into a usable media URL for a callback. The URL comes from UrlCache when an
 * entry is there, or else from a MediaUrlRequester. Usage is with(callback), optionally
 * setMaxRetries, then setMediaKey, which starts the lookup at once. A failure response leads to
 * another attempt after a delay on a background thread, until the retry limit is reached, while an
 * exception is reported straight away. The callback is held only through a weak reference, so once
 * it is collected, retries and notifications stop without a word.
 */
package com.brarera.iqos.helpers.remotemedia.download;

import android.content.Context;
import android.util.Log;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config2.MediaLoaderConfig;
import com.brarera.iqos.helpers.remotemedia.CachedUrl;
import com.brarera.iqos.helpers.remotemedia.UrlCache;
import com.brarera.iqos.helpers.webservices.MediaUrlRequester;
import com.brarera.iqos.helpers.webservices.callbacks.CachingJsonCallback;

import java.lang.ref.WeakReference;

public class MediaDownloader {
    static final String TAG = MediaDownloader.class.getSimpleName();

    private final Context context;
    /**
     * A weak reference, so a pending retry does not keep the callback, and the Context it carries,
     * alive.
     */
    private WeakReference<VideoUrlCallback> listener;
    private MediaLoaderConfig mediaType;

    private String mediaKey;
    /**
     * Counts failed attempts over the whole life of this downloader. It is never reset, not even
     * by a new setMediaKey.
     */
    private int retryCount;
    /**
     * A negative value means no limit. With the default 2 the failures give retryCount 1 and 2,
     * which both retry, and then 3, which fails, so there are three attempts in all.
     */
    private int maxRetries = 2;

    private MediaDownloader(Context context) {
        this.context = context.getApplicationContext();
        mediaType = ConfigurationManager.getInstance().getAppFlags();
    }

    public static MediaDownloader with(VideoUrlCallback callback) {
        MediaDownloader downloader = new MediaDownloader(callback.getContext());
        downloader.listener = new WeakReference<>(callback);
        return downloader;
    }

    public MediaDownloader setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
        download();
    }

    private void retry() {
        // Once the callback is gone, nothing is retried and nothing is reported.
        if (hasListener()) {
            retryCount++;

            if(maxRetries >= 0 && retryCount > maxRetries) {
                Log.e(TAG, "Retry limit " + maxRetries + " reached");
                notifyFailure(new Exception("Retry limit reached"));
            } else {
                // The retry waits on a new thread, so a later cache hit calls onUrlLoaded on that
                // background thread, not on the caller's thread.
                new Thread(RetryTask.create(this)).start();
            }
        }
    }

    public void download() {
        CachedUrl cachedUrl = UrlCache.getInstance().get(mediaKey);
        // A null result covers both a missing entry and an expired one, because UrlCache.get
        // already drops expired entries.
        if (cachedUrl == null || cachedUrl.isExpired()) {
            Log.d(TAG, "Requesting media URL");
            MediaUrlRequester mediaUrlRequest = new MediaUrlRequester(mediaKey, new RetryUrlListener(mediaKey), context);
            mediaUrlRequest.execute();
        } else {
            Log.d(TAG, "Downloading media file");
            notifySuccess(cachedUrl);
        }
    }

    private void notifySuccess(CachedUrl url) {
        VideoUrlCallback videoUrlCallback = listener.get();
        if (videoUrlCallback != null) {
            videoUrlCallback.onUrlLoaded(url);
        }
    }

    private void notifyFailure(Exception error) {
        VideoUrlCallback videoUrlCallback = listener.get();
        if (videoUrlCallback != null) {
            videoUrlCallback.onLoadFailed(error);
        }
    }

    final boolean hasListener() {
        return listener.get() != null;
    }

    /**
     * Sends the requester's outcome to this downloader. A received URL goes to the callback. A
     * failure with a status code is retried. An exception is reported at once with no retry.
     */
    private class RetryUrlListener extends CachingJsonCallback {

        public RetryUrlListener(String mediaKey) {
            super(mediaKey);
        }

        @Override
        public void onUrlReceived(CachedUrl cachedUrl) {
            notifySuccess(cachedUrl);
        }

        @Override
        public void onFailure(String error, int statusCode) {
            super.onFailure(error, statusCode);
            retry();
        }

        @Override
        public void onError(Exception error) {
            super.onError(error);
            notifyFailure(error);
        }
    }
}
