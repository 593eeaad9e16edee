/*
 * Reads the section's url entry, translates it, resolves it against the consumer base address and
 * loads it; nothing loads without a WebView or a string url.
 */
package com.brarera.iqos.main.fragments.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.net.URI;
import java.util.Map;

/**
 * Loads the registration page named by the screen's config section ("url", a copy text key or
 * an address, a relative one on the consumer backend) into the screen's WebView; links stay
 * inside it.
 */
class WebRegistrationPresenterImpl extends BasePresenter<WebViewContract> implements WebRegistrationPresenter {

    WebRegistrationPresenterImpl(WebViewContract view) {
        super(view);
    }

    @Override
    public void loadPage() {
        WebView webView = getView().getWebView();
        Map<String, Object> config = ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection());
        Object url = config == null ? null : config.get("url");
        if (webView != null && url instanceof String) {
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient makes the WebView load followed links itself instead of
            // handing them to another app.
            webView.setWebViewClient(new WebViewClient());
            String page = ConfigurationManager.getInstance().translate((String) url);
            // URI.resolve keeps an absolute address as is and joins a relative one to the base:
            // against a base ending in "/api/", "register" is appended, while without the trailing
            // slash the base's last segment is replaced.
            webView.loadUrl(URI.create(ServiceType.CONSUMER.getBaseUrl()).resolve(page).toString());
        }
    }
}
