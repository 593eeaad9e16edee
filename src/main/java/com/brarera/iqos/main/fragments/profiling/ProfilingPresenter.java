package com.brarera.iqos.main.fragments.profiling;

import android.app.Activity;

import com.brarera.iqos.main.activities.main.GlobalActivity;

/**
 * Presenter of a profiling coach mark.
 */
public interface ProfilingPresenter {

    void attach();

    Activity getActivity();

    /**
     * The coach mark's button closes it: the main screen's overlay is taken down.
     */
    default void onButtonClicked() {
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).removeOverlay();
        }
    }
}
