/*
 * Implementations supply attach, the activity and the view. The shared onButtonClicked closes the
 * coach mark and then runs the BUTTON entry of the view's configuration section.
 */
package com.brarera.iqos.main.fragments.profiling;

import android.app.Activity;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.activities.main.GlobalActivity;

/**
 * Presenter of a profiling coach mark.
 */
public interface ProfilingPresenter {

    void attach();

    Activity getActivity();

    ProfilingView getView();

    /**
     * The coach mark's button closes it: the main screen's overlay is taken down (a coach mark
     * opened as a screen leaves the back stack), and the button's configured action (its
     * section_link) opens the next profiling step.
     */
    default void onButtonClicked() {
        Activity activity = getActivity();
        // Outside a GlobalActivity nothing happens: the coach mark stays and the configured action
        // does not run.
        if (activity instanceof GlobalActivity) {
            if (((GlobalActivity) activity).isOverlayShown()) {
                ((GlobalActivity) activity).removeOverlay();
            } else {
                // Popped immediately, so the back stack has already changed when handleAction
                // runs.
                activity.getFragmentManager().popBackStackImmediate();
            }
            // Uses the activity read at the start, since the view and activity lookups run after
            // the coach mark has been closed.
            ConfigurationManager.handleAction(ConfigurationManager.getInstance()
                    .getSectionMapByIds(getView().getConfigSection(), "BUTTON"), activity);
        }
    }
}
