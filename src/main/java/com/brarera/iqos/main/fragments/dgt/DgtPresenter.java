/*
 * Builds a local copy of bundled web content, lays any downloaded content over it, and opens its
 * index.html in the fragment's web view with a locale query parameter. onBack only calls
 * loadContent, and the fragment calls onBack on each onCreateView. Each load clears the web view
 * cache and databases, reapplies the settings, deletes the previous merged folder and copies into
 * a new one. resolveLocale falls back to the default language when no matching localization file
 * exists.
 */
package com.brarera.iqos.main.fragments.dgt;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.locale.LocaleManager;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DgtPresenter extends BasePresenter<DgtView> implements DgtPresenterContract {

    private static final String LOG_TAG = DgtPresenter.class.getSimpleName();


    public DgtPresenter(DgtView view) {
        super(view);
    }

    @Override
    public void onBack() {
        loadContent();
    } 

    /**
     * Does nothing while the view has no web view.
     */
    public void loadContent() {
        WebView webView = getView().getWebView();
        if (webView != null) {
            // Stored web data is removed before each load, and with LOAD_NO_CACHE below, pages
            // come from the freshly copied files rather than from a cache.
            webView.clearCache(true);

            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setBackgroundColor(Color.TRANSPARENT);

            // Level 19 is the first to offer setWebContentsDebuggingEnabled; remote debugging is
            // switched on only when the app is built debuggable.
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(
                        (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            // Level 16 is the first to offer these settings; pages from file URLs may read other
            // file URLs but not content from other origins.
            if (Build.VERSION.SDK_INT >= 16 ) {
                webView.getSettings().setAllowFileAccessFromFileURLs(true);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }

            File indexFile = null;
            String locale = null;

            try {
                // Copies the bundled content into a fresh random folder and lays the downloaded content over it
                FileUtils.deleteQuietly(ConsumerDataStore.getInstance().getFile("dgt_content/merged/"));
                // Math.random gives a new folder each call, for example
                // "dgt_content/merged/0.53/", so each load uses a path different from the previous
                // copy's.
                String cropName = "dgt_content/merged/" + Math.random() + "/";
                File mergedDgtContentDir = ConsumerDataStore.getInstance().getFile(cropName);

                ConsumerDataStore.getInstance().copyAssets("dgt_content", cropName);
                File downloadFolder = ConsumerDataStore.getInstance().getFile("dgt_content/downloaded/");
                // copyDirectory overwrites same-named bundled files, so downloaded content wins;
                // without a download folder the bundled content is used alone.
                if(downloadFolder.exists()) {
                    FileUtils.copyDirectory(downloadFolder, mergedDgtContentDir);
                }

                indexFile = new File(mergedDgtContentDir, "index.html");
                locale = resolveLocale(mergedDgtContentDir);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Can't copy files", e);
            }
            // The resolved language goes to the page as a query parameter, for example
            // "?locale=de".
            webView.loadUrl("file:///" + indexFile + "?locale=" + locale);

            // Returning false from shouldOverrideUrlLoading keeps every link navigation inside
            // this web view.
            webView.setWebViewClient(new DgtWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
        }
    }

    /**
     * Looks for localization/copytext_<language>.js in the merged folder. For example, "fr" with
     * no copytext_fr.js returns the default language, which is not itself checked for a file.
     */
    private String resolveLocale(File mergedDgtContentDir) {
        String language = LocaleManager.getInstance().getLanguage();

        Log.d(LOG_TAG, "Language: " + language);

        File file = new File(mergedDgtContentDir, "localization/copytext_" + language + ".js");

        if (!file.exists()) {
            language = LocaleManager.getInstance().getDefaultLanguage();
            Log.d(LOG_TAG, "Default locale: " + language);
        }
        return language;
    }

    private class DgtWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
