/*
 * Opens the RRP detail screen in the main activity with ARTICLE as its section argument. It checks
 * the title text, the section the title carries, and that the related-content container is hidden.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RrpDetailFragmentTest {

    @Test
    public void theDetailShowsTheLinkedSectionWithoutRelatedContentItLacks() {
        // Credentials and PIN are saved before the activity is built, so they exist when it
        // starts.
        AppPreferences.getInstance().saveCredentials("user@example.com", "secret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        activity.goTo("RRP_DETAIL", null, "ARTICLE");
        shadowOf(Looper.getMainLooper()).idle();

        RrpDetailFragment detail = null;
        // Every attached fragment is scanned rather than looking up one container. The last match
        // wins, and with no match the assertion below throws a NullPointerException.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof RrpDetailFragment) {
                detail = (RrpDetailFragment) fragment;
            }
        }
        assertEquals("Title", detail.getTitleText().getText().toString());
        assertEquals("ARTICLE", detail.getTitleText().getSection());
        // GONE rather than INVISIBLE, so the hidden container also takes no space.
        assertEquals(View.GONE, detail.getRelatedContainer().getVisibility());
    }
}
