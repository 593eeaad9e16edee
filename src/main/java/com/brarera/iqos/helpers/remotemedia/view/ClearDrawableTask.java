/*
 * A main-thread runnable that removes a view's background drawable. It holds a strong reference to
 * the view until it runs.
 */
package com.brarera.iqos.helpers.remotemedia.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager;

final class ClearDrawableTask implements Runnable {
    private final View view;

    private ClearDrawableTask(View view) {
        this.view = view;
    }

    public static Runnable create(View view) {
        return new ClearDrawableTask(view);
    }

    @Override
    public void run() {
        ConfigurationManager.setBackgroundCompat(view, (Drawable) null);
    }
}
