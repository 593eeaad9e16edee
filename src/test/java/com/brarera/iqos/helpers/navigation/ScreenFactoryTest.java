/*
 * Checks how ScreenFactory turns a section key into a screen fragment. Through SimpleActivity's
 * section_link extra, the key must place a HomeFragment in the holder container. Called directly,
 * the screen name and the configuration section it reads may differ. setUp attaches the
 * preferences and initialises analytics and the configuration before any screen is built.
 */
package com.brarera.iqos.helpers.navigation;

import android.app.Application;
import android.content.Intent;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.SimpleActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The app's Application class needs the whole start-up to compile; the plain one is enough here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenFactoryTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePreferences.getInstance().attach(app);
        AppPreferences.getInstance().attach(app);
        AnalyticsTracker.init(app);
        ConfigurationManager.getInstance().init(app);
    }

    @Test
    public void aSectionKeyOpensItsScreen() {
        // SimpleActivity takes the key of the screen to show from the section_link extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra("section_link", "HOME");

        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.holder) instanceof HomeFragment);
    }

    @Test
    public void theConfigSectionGoesToTheScreenAndUnknownKeysOpenNothing() {
        // With two arguments, the first picks the screen and its name and the second only the
        // configuration section it reads, so a HOME screen can run on the HOME_SUMMER section.
        BaseFragment screen = ScreenFactory.create("HOME", "HOME_SUMMER");
        assertEquals("HOME", screen.getScreenName());
        assertEquals("HOME_SUMMER", screen.getConfigSection());
        // With one argument, the key serves as both screen name and configuration section.
        assertEquals("HOME", ScreenFactory.create("HOME").getConfigSection());

        // An unknown key gives null rather than a fallback screen.
        assertNull(ScreenFactory.create("NO_SUCH_SECTION", null));
    }
}
