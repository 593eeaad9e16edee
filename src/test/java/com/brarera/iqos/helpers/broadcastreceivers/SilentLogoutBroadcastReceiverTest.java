/*
 * Checks that the not-authorised broadcast ends the session: with credentials and a PIN saved,
 * delivering it must leave neither PIN login nor stored credentials.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.helpers.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilentLogoutBroadcastReceiverTest {

    @Test
    public void unauthorisedBroadcastEndsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.attach(app);
        preferences.init();
        preferences.saveCredentials("user@example.com", "secret");
        preferences.savePin("1234");
        // Confirms the starting state: the saved credentials and PIN must make PIN login ready, or
        // the later assertFalse would prove nothing.
        assertTrue(preferences.isPinLoginReady());

        // Registered the way IQOSApplication registers it; BaseWebServiceCallback sends this on a 401.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // The filter and the sent intent use the same literal action string; a different string
        // would not reach the receiver.
        broadcasts.registerReceiver(new SilentLogoutBroadcastReceiver(), new IntentFilter("ACTION_NOT_AUTHORISED"));
        broadcasts.sendBroadcast(new Intent("ACTION_NOT_AUTHORISED"));
        // Local broadcasts are delivered through the main looper, so idling it runs the receiver
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(preferences.isPinLoginReady());
        assertFalse(preferences.hasCredentials());
    }
}
