/*
 * Declares the call that loads the registration page.
 */
package com.brarera.iqos.main.fragments.webview;

/**
 * Presenter of the web registration screen.
 */
public interface WebRegistrationPresenter {

    void loadPage();
}
