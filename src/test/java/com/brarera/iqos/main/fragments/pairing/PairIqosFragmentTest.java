/*
 * Runs PairIqosFragment inside a plain Activity and checks that its skip button sets the
 * pairing-skipped preference and removes the fragment. The application class is the platform
 * Application, so the test starts the components the fragment uses by hand: analytics, component
 * lifecycle, file logging and configuration. The fragment is added under the back-stack name
 * PAIR_IQOS, and the holder is expected to be empty once that entry is gone.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentLifecycle;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PairIqosFragmentTest {

    @Test
    public void skippingLeavesThePairingAndRemembersIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any fragment is added, so its views inflate with the app theme.
        activity.setTheme(R.style.AppTheme);
        // The components the application starts.
        AnalyticsTracker.init(activity.getApplication());
        ComponentLifecycle.attachAll(activity.getApplication());
        FileLogger.init(activity.getApplication());
        ComponentLifecycle.initAll();
        ConfigurationManager.getInstance().init(activity);

        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.holder);
        activity.setContentView(holder);
        activity.getFragmentManager().beginTransaction().add(R.id.holder, new PairIqosFragment())
                .addToBackStack("PAIR_IQOS").commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked before the click, so the later assertTrue shows that the click changed the flag
        // and the result is not left over from earlier state.
        assertFalse(AppPreferences.getInstance().isPairingSkipped());

        activity.findViewById(R.id.skip_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.getInstance().isPairingSkipped());
        // Null means the fragment left the holder and nothing took its place.
        assertNull(activity.getFragmentManager().findFragmentById(R.id.holder));
    }
}
