/*
 * Lifecycle hooks and the next and back buttons of the interests screens.
 */
package com.brarera.iqos.main.fragments.profile.development.interests;

/**
 * Presenter of the interests screens.
 */
public interface InterestsPresenter {

    void initialize();

    void onResume();

    void onPause();

    void onNextClicked();

    void onBackClicked();
}
