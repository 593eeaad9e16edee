/*
 * Three calls: setup, and the back and save actions carried by onResume and onPause.
 */
package com.brarera.iqos.main.fragments.profile.detail;

/**
 * Presenter of the profile detail form: onResume is the back action, onPause the save action.
 */
public interface ProfileDetailPresenterContract {

    void setup();

    void onResume();

    void onPause();
}
