/*
 * Gives the presenter the window, the views above and below it, the coach mark content, and its
 * configuration section.
 */
package com.brarera.iqos.main.fragments.profiling;

import android.view.View;

/**
 * View of a profiling coach mark: a window cut between two backgrounds over the main screen.
 */
public interface ProfilingView {

    View getWindowView();

    View getTopBackgroundView();

    View getBottomBackgroundView();

    View getContentView();

    String getConfigSection();
}
