/*
 * Configures the fragment's web view to load an address, mirrors loading progress in the progress
 * bar, and takes over the activity's back key so that back first walks the page history. loadUrl
 * installs navigateBack as the back action on a GlobalActivity. navigateBack clears that action
 * again once the history is exhausted, then falls back to the base presenter's navigation. The
 * progress bar is kept in a field so the anonymous web clients can reach it in their callbacks.
 */
package com.brarera.iqos.main.fragments.browser;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.main.activities.main.GlobalActivity;

public class BrowserPresenter extends BasePresenter<BrowserFragment> implements BrowserPresenterContract {

    /**
     * Assigned in loadUrl before the clients are installed, so every callback that uses it finds
     * it set.
     */
    private ProgressBar progressBar;

    public BrowserPresenter(BrowserFragment view) {
        super(view);
    }

    @Override
    public void loadUrl(String url) {

        WebView webView = getView().getWebView();
        progressBar = getView().getProgressBar();

        // Only a GlobalActivity gets the back action; in any other host the back key never reaches
        // navigateBack.
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackPressAction(this::navigateBack);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any failed request hides the bar, including one for a subresource such as an
                // image, not only the main page.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                progressBar.setVisibility(View.GONE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                progressBar.setProgress(newProgress);

                // For example, progress 40 shows the bar at 40, and only exactly 100 hides it; a
                // later value below 100, as on a new navigation, shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        // Loading starts only after both clients are set, so the first callbacks already reach
        // them.
        webView.loadUrl(url);
    }

    // Steps back in the web history first; leaves the screen once there is no page to go back to
    @Override
    public void navigateBack() {
        if (getView().getWebView().canGoBack()) {
            getView().getWebView().goBack();
        } else {
            // The action is cleared before leaving, so later back presses are no longer routed to
            // this presenter after the screen is gone.
            Activity activity = getActivity();
            if (activity instanceof GlobalActivity) {
                ((GlobalActivity) activity).setBackPressAction(null);
            }

            super.navigateBack();
        }
    }
}
