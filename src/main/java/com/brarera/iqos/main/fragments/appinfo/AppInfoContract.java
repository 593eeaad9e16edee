/*
 * Back-press and lifecycle calls the app info screen forwards to its presenter, plus bindAppInfo
 * to fill the labels.
 */
package com.brarera.iqos.main.fragments.appinfo;

/**
 * Presenter of the app info screen.
 */
public interface AppInfoContract {

    void onBackPressed();

    void onViewCreated();

    void onPause();

    void bindAppInfo();
}
