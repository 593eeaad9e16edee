/*
 * Registration screen backed by a WebView. The layout is inflated once and its web_container
 * WebView is stored for the presenter, which reaches it through getWebView.
 */
package com.brarera.iqos.main.fragments.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class WebRegistrationFragment extends BaseFragment implements WebViewContract {
    WebRegistrationPresenter presenter = new WebRegistrationPresenterImpl(this);

    public WebRegistrationFragment() {
        screenName = "REGISTER_WEB_VIEW";
    }

    private View rootView;
    private WebView webView;

    @Override
    public WebView getWebView() {
        return webView;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.registration_webview, container, false);
            webView = (WebView) rootView.findViewById(R.id.web_container);
        }
        // Runs after the null check so webView is already set. It runs on every onCreateView, so
        // the page is requested again whenever the view is recreated.
        presenter.loadPage();
        return rootView;
    }

}
