/*
 * Posted to the main-thread handler to show the downloaded or cached media file in the loader's
 * target view. It first removes any placeholder background, then draws the file. An ImageView gets
 * a fading task and any other view a plain DrawableTask. Nothing happens if the view is gone or
 * the load was cancelled.
 */
package com.brarera.iqos.helpers.remotemedia.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.obdefen.support.image.DrawableTask;
import com.obdefen.support.image.FadingDrawableTask;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.media.MediaSource;

final class ApplyCachedImageTask implements Runnable {
    private final ViewMediaLoader loader;

    private ApplyCachedImageTask(ViewMediaLoader loader) {
        this.loader = loader;
    }

    public static Runnable create(ViewMediaLoader loader) {
        return new ApplyCachedImageTask(loader);
    }

    @Override
    public void run() {
        View view = loader.targetView.get();
        if (loader.isValidTarget(view)) {
            ConfigurationManager.setBackgroundCompat(view, (Drawable) null);
            MediaSource mediaSource = new MediaSource(loader.mediaFile);
            DrawableTask task;
            if (view instanceof ImageView) {
                FadingDrawableTask fadingDrawableTask = new FadingDrawableTask(((ImageView) view), mediaSource);
                // The 250 ms fade is set only when a placeholder was shown first. A file found in
                // the cache straight away is drawn without setting it.
                if (loader.placeholderShown) {
                    fadingDrawableTask.setFadeDuration(250);
                }
                task = fadingDrawableTask;
            } else {
                task = new DrawableTask(view, mediaSource);
            }
            task.run();
            // onLoaded fires only after a placeholder was shown, that is, on the download path. It
            // is posted again, so it runs after this task ends.
            if (loader.placeholderShown) {
                if (loader.onLoadedCallback != null) {
                    loader.getHandler().post(loader.onLoadedCallback);
                }
            }
        }
    }
}
