/*
 * Setup plus resume and pause hooks for the general profile tab.
 */
package com.brarera.iqos.main.fragments.profile.general;

/**
 * Presenter of the general profile tab.
 */
public interface ProfileGeneralPresenterContract {

    void setup();

    void onResume();

    void onPause();
}
