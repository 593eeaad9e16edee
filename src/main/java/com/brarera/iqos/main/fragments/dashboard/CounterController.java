/*
 * Lists the calls the dashboard makes on its counter presenter: lifecycle steps, the entry
 * animation, the edit-mode switch and progress updates, plus getters for the current CC and HS
 * counts.
 */
package com.brarera.iqos.main.fragments.dashboard;

/**
 * Presenter of the consumption counters: drives the CC and HS counters, their split bar and the
 * goal banner.
 */
public interface CounterController {

    void onCreate();

    void onStart();

    /**
     * Sets the counters up once the screen's views exist.
     */
    void onViewCreated();

    void onDestroy();

    void animateIn();

    /**
     * Leaves or enters edit mode; a non-animated change submits the edited counts.
     */
    void onEditModeChanged(boolean animated, boolean goalAchieved);

    Integer getCcCount();

    Integer getHsCount();

    void setProgress(float progress);

    /**
     * Shows the counts of the stored consumer profile.
     */
    void refreshProfile();
}
