/*
 * Lets callers check a scrolling view's edges without knowing its concrete type.
 */
package com.brarera.iqos.views.recycler;

import android.view.View;

/**
 * Tells whether a scrolling view sits at its start or its end edge.
 */
public interface ScrollHelper {

    View getView();

    boolean isAtStart();

    boolean isAtEnd();
}
