/*
 * Checks how EnterPinFragment reacts to wrong PINs when the saved PIN is 1234 and credentials are
 * saved. The fragment is shown in the overlay holder of a plain Activity, with the application's
 * components started by hand. One wrong entry clears the indicator and keeps both the stored PIN
 * and the activity. The third wrong entry finishes the activity, starts PreSignUpActivity and
 * removes the PIN.
 */
package com.brarera.iqos.main.fragments.pinentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentLifecycle;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnterPinFragmentTest {

    private Activity activity;
    private EnterPinFragment pinScreen;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The components the application starts.
        AnalyticsTracker.init(activity.getApplication());
        ComponentLifecycle.attachAll(activity.getApplication());
        FileLogger.init(activity.getApplication());
        ComponentLifecycle.initAll();
        ConfigurationManager.getInstance().init(activity);
        AppPreferences.getInstance().saveCredentials("user@example.com", "secret");
        AppPreferences.getInstance().savePin("1234");

        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.overlay_holder);
        activity.setContentView(holder);
        pinScreen = new EnterPinFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.overlay_holder, pinScreen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWrongPinIsRefusedAndCleared() {
        enter("1243");

        // All four digits were entered, so an unlit first dot means the indicator was reset after
        // the PIN was refused.
        assertFalse(pinScreen.getPageIndicator().getChildAt(0).isActivated());
        // The stored PIN still matches 1234, so the wrong try neither changed nor removed it.
        assertTrue(AppPreferences.getInstance().matchesPin("1234"));
        assertFalse(activity.isFinishing());
        // Null means no activity was started, unlike after the third wrong try.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void threeWrongPinsLogOut() {
        enter("0000");
        enter("1111");
        // Two wrong entries still leave the activity running; only the third one finishes it.
        assertFalse(activity.isFinishing());
        enter("2222");

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Compared by class name, since the started Intent names its target only through its
        // component.
        assertEquals(PreSignUpActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppPreferences.getInstance().hasPin());
    }

    /**
     * Maps each digit to its grid position: '1' to '9' go to 0 to 8, and '0' goes to 10. For
     * example, "1243" clicks 0, 1, 3, 2. The looper is idled once after the last digit, so work
     * posted during the entry runs before the caller asserts.
     */
    private void enter(String pin) {
        GridView grid = (GridView) pinScreen.getView().findViewById(R.id.grid_view);
        for (char digit : pin.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            grid.performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
