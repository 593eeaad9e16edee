/*
 * Lifecycle hooks plus the hub's close action and its three entries: smokes per day, interests and
 * device pairing.
 */
package com.brarera.iqos.main.fragments.profile.development;

/**
 * Presenter of the profile development hub.
 */
public interface DevelopmentPresenter {

    void initialize();

    void onResume();

    void onPause();

    void onCloseClicked();

    void onSmokesPerDayClicked();

    void onInterestsClicked();

    void onPairIqosClicked();
}
