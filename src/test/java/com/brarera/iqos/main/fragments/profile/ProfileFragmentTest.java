/*
 * Opens PROFILE in the main activity for a signed-in user whose external profile names Ann Lee. It
 * checks the upper-cased name, two tabs, and that selecting a tab moves the pager to a page of the
 * matching fragment class. The consumer data store is initialised and filled before the activity
 * is built, so the profile is already there when the screen is created.
 */
package com.brarera.iqos.main.fragments.profile;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.profile.development.ProfileDevelopmentFragment;
import com.brarera.iqos.main.fragments.profile.general.ProfileGeneralFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void showsTheNameAndOneTabPerConfiguredSegment() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        // Only FirstName and LastName are given; the screen must show them joined and upper-cased
        // as "ANN LEE".
        ConsumerDataStore.getInstance().setExternalConsumerProfile(
                ExternalConsumerProfile.fromJson("{\"FirstName\":\"Ann\",\"LastName\":\"Lee\"}"));
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();

        activity.goTo("PROFILE", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFragment profile = (ProfileFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        assertEquals("ANN LEE", profile.getProfileNameView().getText().toString());
        // Two tabs are expected, one per configured segment: general at index 0 and development at
        // index 1.
        assertEquals(2, profile.getTabLayout().getTabCount());
        ViewPager pager = profile.getViewPager();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(profile, pager) instanceof ProfileGeneralFragment);

        profile.getTabLayout().getTabAt(1).select();
        // Selecting the tab should move the pager; idling lets the page change and the fragment
        // visibility updates run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown(profile, pager) instanceof ProfileDevelopmentFragment);
    }

    /** The page fragment whose view is the pager's current page. */
    private static Fragment shown(ProfileFragment profile, ViewPager pager) {
        // A pager keeps neighbouring pages attached, so a view parented to the pager is not
        // enough. The user-visible hint picks the current page. Null comes back when nothing
        // matches, which makes the instanceof checks fail.
        for (Fragment fragment : profile.getChildFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == pager && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }
}
