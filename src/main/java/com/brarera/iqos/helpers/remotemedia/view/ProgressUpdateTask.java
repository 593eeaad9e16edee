/*
 * Captures a listener and a loaded size so one progress update can be posted as a Runnable. The
 * size is fixed when the task is created, so each posted task shows the value from that moment. A
 * new task is needed for every update.
 */
package com.brarera.iqos.helpers.remotemedia.view;

/**
 * Main-thread step that shows how much of a media file has loaded.
 */
final class ProgressUpdateTask implements Runnable {

    private final ViewMediaLoader.FileDownloadListener listener;
    private final long loadedSize;

    private ProgressUpdateTask(ViewMediaLoader.FileDownloadListener listener, long loadedSize) {
        this.listener = listener;
        this.loadedSize = loadedSize;
    }

    static Runnable create(ViewMediaLoader.FileDownloadListener listener, long loadedSize) {
        return new ProgressUpdateTask(listener, loadedSize);
    }

    @Override
    public void run() {
        // showProgress runs on whatever thread this task is posted to.
        listener.showProgress(loadedSize);
    }
}
