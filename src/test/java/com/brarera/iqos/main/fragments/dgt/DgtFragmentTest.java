/*
 * Writes downloaded guide content into the consumer data store and opens DGT_CONTAINER. It then
 * checks that the WebView's loaded URL carries locale=en and that its path points at the
 * index.html just written.
 */
package com.brarera.iqos.main.fragments.dgt;

import android.net.Uri;
import android.os.Looper;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DgtFragmentTest {

    @Test
    public void showsTheDownloadedContentInTheCurrentLanguage() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        // Saved credentials and PIN alone let GlobalActivity open as signed in; no login request
        // is made here.
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        // The files are written after the activity is built but before navigation, so the screen
        // finds them when it opens.
        File downloaded = ConsumerDataStore.getInstance().getFile("dgt_content/downloaded/");
        FileUtils.writeStringToFile(new File(downloaded, "index.html"), "<html>guide</html>", StandardCharsets.UTF_8);
        // A copytext file for en is written under localization, matching the locale expected in
        // the URL.
        FileUtils.writeStringToFile(new File(downloaded, "localization/copytext_en.js"), "var copy = {};", StandardCharsets.UTF_8);

        activity.goTo("DGT_CONTAINER", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        DgtFragment dgt = (DgtFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        Uri loaded = Uri.parse(shadowOf(dgt.getWebView()).getLastLoadedUrl());
        assertEquals("en", loaded.getQueryParameter("locale"));
        // Reading the file at the URL's path proves the WebView points at the downloaded copy on
        // disk.
        assertEquals("<html>guide</html>", FileUtils.readFileToString(new File(loaded.getPath()), StandardCharsets.UTF_8));
    }
}
