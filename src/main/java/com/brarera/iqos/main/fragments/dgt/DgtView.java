/*
 * Exposes the WebView in which the DGT container's content is shown.
 */
package com.brarera.iqos.main.fragments.dgt;

import android.webkit.WebView;

/**
 * The DGT web container screen.
 */
public interface DgtView {

    WebView getWebView();
}
