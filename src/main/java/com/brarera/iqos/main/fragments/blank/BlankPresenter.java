/*
 * Setup and lifecycle calls the blank screen forwards to its presenter.
 */
package com.brarera.iqos.main.fragments.blank;

/**
 * Presenter of the blank placeholder screen.
 */
public interface BlankPresenter {

    void setupList();

    void onResume();

    void onPause();
}
