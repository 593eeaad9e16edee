/*
 * Describes one list row. The list takes the row's view from getView and hands the row's
 * configuration Bundle to bind. Parallax images get their listener once and are refreshed through
 * updateParallax.
 */
package com.brarera.iqos.cells.content;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

/**
 * One row of a content list: its view, bound to a row's data, with parallax images that follow
 * the list's scrolling.
 */
public interface ContentCell {

    View getView();

    void bind(Bundle configuration);

    void setParallaxListener(ParallaxImageView.ParallaxListener listener);

    /**
     * Called while the list scrolls.
     */
    void updateParallax();
}
