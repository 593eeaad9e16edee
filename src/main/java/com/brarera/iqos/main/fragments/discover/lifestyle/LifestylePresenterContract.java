/*
 * Deprecated contract for the lifestyle list: building the list, plus resume and pause hooks.
 */
package com.brarera.iqos.main.fragments.discover.lifestyle;

/**
 * Presenter of the lifestyle content list.
 */
@Deprecated
public interface LifestylePresenterContract {

    void setupList();

    void onResume();

    void onPause();
}
