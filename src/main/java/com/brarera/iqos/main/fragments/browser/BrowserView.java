/*
 * Exposes the web view and its loading progress bar to the browser presenter.
 */
package com.brarera.iqos.main.fragments.browser;

import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * View of the in-app browser.
 */
public interface BrowserView {

    WebView getWebView();

    ProgressBar getProgressBar();
}
