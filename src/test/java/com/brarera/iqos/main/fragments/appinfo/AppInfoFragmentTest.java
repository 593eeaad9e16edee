/*
 * Opens the SUPPORT_APP screen in the pre-sign-up activity and checks its four info lines:
 * version, environment, market and app name. The market and name are computed from resources and
 * the package manager, while the version and environment are fixed literals.
 */
package com.brarera.iqos.main.fragments.appinfo;

import android.os.Looper;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInfoFragmentTest {

    @Test
    public void supportAppShowsTheAppDetails() {
        Backend.start();
        // The backend is started first, then the activity is built.
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        activity.goTo("SUPPORT_APP", null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // goTo places the screen in the R.id.holder container, where it can be found once the
        // looper has been idled.
        AppInfoFragment info = (AppInfoFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        assertEquals("App Version: 1.143.0 (15)", info.getVersionText().getText().toString());
        assertEquals("App environment: STORE", info.getEnvironmentText().getText().toString());
        // Built from the string resource and the application label, so the expectation follows
        // resource changes.
        assertEquals("App market: " + activity.getString(R.string.marketName), info.getMarketText().getText().toString());
        assertEquals("App name: " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                info.getAppNameText().getText().toString());
    }
}
