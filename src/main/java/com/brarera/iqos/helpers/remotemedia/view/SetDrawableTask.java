/*
 * Runs on the main thread, posted by showPlaceholder. It builds the placeholder drawable from the
 * loader's config, keeps it in the loader and sets it as the view's background.
 */
package com.brarera.iqos.helpers.remotemedia.view;

import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager;

final class SetDrawableTask implements Runnable {
    private final ViewMediaLoader loader;
    private final View view;

    private SetDrawableTask(ViewMediaLoader loader, View view) {
        this.loader = loader;
        this.view = view;
    }

    public static Runnable create(ViewMediaLoader loader, View view) {
        return new SetDrawableTask(loader, view);
    }

    @Override
    public void run() {
        PlaceholderDrawableFactory drawableFactory = new PlaceholderDrawableFactory();
        // Storing the drawable lets later progress updates reach it if it is a ProgressDrawable,
        // and stops showPlaceholder from applying it a second time.
        loader.appliedDrawable = drawableFactory.createDrawable(loader.placeholder, loader.context);
        ConfigurationManager.setBackgroundCompat(view, loader.appliedDrawable);
    }
}
