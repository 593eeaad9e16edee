/*
 * Creates a new ProgressDrawable from the context's resources on every call and styles it from the
 * loader config. Nothing is shared between views.
 */
package com.brarera.iqos.helpers.remotemedia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brarera.iqos.helpers.config2.MediaLoaderConfig;
import com.brarera.iqos.main.drawables.ProgressDrawable;

/**
 * Builds what a view shows while its media loads: a progress indicator in the configured mode.
 */
class PlaceholderDrawableFactory {

    Drawable createDrawable(MediaLoaderConfig config, Context context) {
        ProgressDrawable drawable = new ProgressDrawable(context.getResources());
        // The mode is applied before the drawable is returned, so a non-null config is required.
        drawable.applyMode(config);
        return drawable;
    }
}
