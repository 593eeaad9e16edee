/*
 * Drives the general profile screen inside the main activity. The data store, saved credentials
 * and PIN are set up first, then the screen is opened by name and the list's row count and first
 * title are checked. Clicking that row must put the profile detail fragment into the same holder.
 * Each navigation step is followed by draining the main looper, and the holder is read only after
 * that.
 */
package com.brarera.iqos.main.fragments.profile.general;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.profile.detail.ProfileDetailFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileGeneralFragmentTest {

    @Test
    public void listsTheConfiguredRowsAndOpensTheClickedOne() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        // Credentials and PIN are written before the activity is built, so they are already
        // present when its setup runs.
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();

        activity.goTo("PROFILE_GENERAL", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is looked up by its holder container; the cast fails if anything else is
        // shown there.
        ProfileGeneralFragment general = (ProfileGeneralFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        ListView list = general.getListView();

        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convert view inflates a fresh row, and the title is read from that
        // row's text view.
        TextView firstTitle = (TextView) list.getAdapter().getView(0, null, list).findViewById(com.google.android.gms.R.id.text);
        assertEquals("My details", firstTitle.getText().toString());

        // Clicks position 0, the same row whose title was checked above.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        // The shown fragment's string form is the failure message, so a failing run names what was
        // actually in the holder.
        assertTrue(String.valueOf(shown), shown instanceof ProfileDetailFragment);
    }
}
