/*
 * A background runnable behind MediaDownloader's retries. It waits five seconds and then runs
 * download() again, but only if the downloader's callback still exists.
 */
package com.brarera.iqos.helpers.remotemedia.download;

import android.util.Log;

final class RetryTask implements Runnable {
    private final MediaDownloader downloader;

    private RetryTask(MediaDownloader downloader) {
        this.downloader = downloader;
    }

    public static Runnable create(MediaDownloader loader) {
        return new RetryTask(loader);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            Log.e(MediaDownloader.TAG, "Interrupted", e);
        }
        if (downloader.hasListener()) {
            downloader.download();
        }
    }
}
