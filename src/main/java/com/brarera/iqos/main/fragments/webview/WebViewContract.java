/*
 * Gives the presenter its WebView and the config section naming the page.
 */
package com.brarera.iqos.main.fragments.webview;

import android.webkit.WebView;

/**
 * View of the web registration screen.
 */
public interface WebViewContract {

    WebView getWebView();

    String getConfigSection();
}
