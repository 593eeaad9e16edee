/*
 * Presenter the in-app browser asks to load a given URL.
 */
package com.brarera.iqos.main.fragments.browser;

/**
 * Presenter of the in-app browser.
 */
public interface BrowserPresenterContract {

    void loadUrl(String url);
}
