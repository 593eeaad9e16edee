/*
 * A background runnable that waits five seconds and then reruns the loader's whole loadMedia(),
 * but only if the view still exists and the load was not cancelled.
 */
package com.brarera.iqos.helpers.remotemedia.view;

import android.util.Log;

final class DelayedLoadTask implements Runnable {
    private final ViewMediaLoader loader;

    private DelayedLoadTask(ViewMediaLoader loader) {
        this.loader = loader;
    }

    public static Runnable create(ViewMediaLoader loader) {
        return new DelayedLoadTask(loader);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            Log.e(ViewMediaLoader.TAG, "Interrupted", e);
        }
        if (loader.hasTarget()) {
            loader.loadMedia();
        }
    }
}
