/*
 * Opens BROWSER_WEB_VIEW with a test-backend URL under "extra.url". It checks that the WebView
 * loaded that URL with JavaScript enabled. It then drives progress through the WebChromeClient the
 * fragment installed: the progress bar must be visible at 40 and gone at 100.
 */
package com.brarera.iqos.main.fragments.browser;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    @Test
    public void browserLoadsTheGivenPageAndHidesTheBarWhenLoaded() {
        // The value Backend.start returns is the base of the page URL, so the page is served by
        // the test backend.
        String url = Backend.start() + "page.html";
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putString("extra.url", url);

        activity.goTo("BROWSER_WEB_VIEW", arguments, null);
        shadowOf(Looper.getMainLooper()).idle();

        BrowserFragment browser = (BrowserFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        // The shadow records the last loadUrl argument, so the check needs no real page load.
        assertEquals(url, shadowOf(browser.getWebView()).getLastLoadedUrl());
        assertTrue(browser.getWebView().getSettings().getJavaScriptEnabled());
        // Robolectric reports no load progress by itself, so the test calls the installed client's
        // onProgressChanged directly with 40 and then 100.
        shadowOf(browser.getWebView()).getWebChromeClient().onProgressChanged(browser.getWebView(), 40);
        assertEquals(View.VISIBLE, browser.getProgressBar().getVisibility());
        shadowOf(browser.getWebView()).getWebChromeClient().onProgressChanged(browser.getWebView(), 100);
        assertEquals(View.GONE, browser.getProgressBar().getVisibility());
    }
}
