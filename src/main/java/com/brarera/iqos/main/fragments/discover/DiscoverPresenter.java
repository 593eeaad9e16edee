/*
 * Contract for the discover screen: back handling, list setup, and resume and pause hooks.
 */
package com.brarera.iqos.main.fragments.discover;

/**
 * Presenter of the discover screen.
 */
public interface DiscoverPresenter {

    void onBackClicked();

    void setupList();

    void onResume();

    void onPause();
}
