/*
 * Closes, refreshes and sets up the profile screen and its tab pages.
 */
package com.brarera.iqos.main.fragments.profile;

/**
 * Presenter of the profile screen.
 */
public interface ProfilePresenter {

    void closeProfile();

    void refreshProfile();

    void refreshTabFragments();

    void setupTabs();
}
