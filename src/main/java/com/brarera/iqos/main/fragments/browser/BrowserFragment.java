/*
 * Shows a web page whose address arrives in the fragment arguments under "extra.url", with a
 * progress bar over it. The fragment inflates its layout, keeps the web view and progress bar, and
 * hands the address to its presenter, which reads both widgets back through the getters.
 */
package com.brarera.iqos.main.fragments.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class BrowserFragment extends BaseFragment implements BrowserView {

    private WebView         webView;
    private ProgressBar     progressBar;

    /**
     * Built with this fragment during construction, before any view exists, so the presenter may
     * only touch the widgets once onCreateView has assigned them.
     */
    private BrowserPresenterContract    presenter = new BrowserPresenter(this);

    public BrowserFragment(){
        screenName = "BROWSER_WEB_VIEW";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.web_view_browser, container, false);

        // A fragment created without arguments fails here with a NullPointerException.
        String url = getArguments().getString("extra.url");

        webView = (WebView) view.findViewById(R.id.web_view_browser);
        progressBar = (ProgressBar) view.findViewById(R.id.web_view_progress_bar);

        // Must come after both lookups, because the presenter reads the widgets through getWebView
        // and getProgressBar.
        presenter.loadUrl(url);

        return view;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
