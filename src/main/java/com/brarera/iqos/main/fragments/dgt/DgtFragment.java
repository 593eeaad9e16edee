/*
 * Hosts a web view whose content the presenter loads. The layout is inflated once and kept in
 * containerView, so a recreated view hierarchy reuses the same WebView. presenter.onBack reloads
 * the content on every onCreateView.
 */
package com.brarera.iqos.main.fragments.dgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class DgtFragment extends BaseFragment implements DgtView {

    private View containerView;
    private WebView webView;

    DgtPresenterContract presenter = new DgtPresenter(this);

    public DgtFragment() {
        screenName = "DGT_CONTAINER";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates; later calls return the same root view and web view.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.dgt_container, container, false);
            webView = (WebView) containerView.findViewById(R.id.web_container);
        }
        // Runs on every creation, not just the first, so the content is rebuilt each time the
        // screen is shown.
        presenter.onBack();
        return containerView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

}
