/*
 * Shows ProfileDevelopmentFragment in a plain Activity, with the application's components, Realm
 * storage and the device manager's context set up by hand, and checks which of its three tile
 * images carry a colour filter. With Bluetooth LE reported present and interest id 3 saved, only
 * tile 2 is greyed. After pairing is marked skipped, pausing and resuming the hub greys tile 3 as
 * well.
 */
package com.brarera.iqos.main.fragments.profile.development;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentLifecycle;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileDevelopmentFragmentTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The components the application starts.
        AnalyticsTracker.init(activity.getApplication());
        ComponentLifecycle.attachAll(activity.getApplication());
        FileLogger.init(activity.getApplication());
        ComponentLifecycle.initAll();
        RealmHelper.init(activity.getApplication());
        DeviceManager.getInstance().setContext(activity.getApplication());
        ConfigurationManager.getInstance().init(activity);
    }

    @Test
    public void theTilesOfFinishedStepsAreGreyedOut() {
        // The feature flag and the interest ids are both set before show(), so the first tile
        // state already reflects them.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AppPreferences.getInstance().setInterestIds(Collections.singleton(3));
        ProfileDevelopmentFragment hub = show();

        // A null filter means the tile is shown normally and a non-null one means it is greyed. At
        // first, tiles 1 and 3 are normal.
        assertNull(hub.getTileImage1().getColorFilter());
        assertNotNull(hub.getTileImage2().getColorFilter());
        assertNull(hub.getTileImage3().getColorFilter());

        // Pairing skipped elsewhere: the pairing tile turns grey when the hub shows again.
        AppPreferences.getInstance().setPairingSkipped(true);
        // Calling onPause and onResume directly stands in for the hub showing again. The check
        // follows onResume, where the tiles are expected to be worked out again.
        hub.onPause();
        hub.onResume();
        assertNotNull(hub.getTileImage3().getColorFilter());
    }

    /**
     * Adds a fresh hub to a new holder set as the content view and commits it at once. The idle
     * runs any posted work, so the tiles are set when the hub is returned.
     */
    private ProfileDevelopmentFragment show() {
        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.holder);
        activity.setContentView(holder);
        ProfileDevelopmentFragment hub = new ProfileDevelopmentFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.holder, hub).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }
}
