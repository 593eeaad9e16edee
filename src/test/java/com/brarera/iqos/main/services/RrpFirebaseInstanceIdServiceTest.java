/*
 * A Robolectric test starts RrpFirebaseInstanceIdService with an instance-ID event intent after a
 * signed-in session and a token are set up, and expects the app preferences to mark the device
 * registered.
 */
package com.brarera.iqos.main.services;

import android.content.Intent;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.main.GlobalActivityTest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RrpFirebaseInstanceIdServiceTest {

    @After
    public void clearToken() {
        // Resets the shared token so it does not carry into later tests.
        FirebaseInstanceId.getInstance().setToken(null);
    }

    @Test
    public void aNewTokenIsSentAndTheDeviceMarkedRegistered() throws Exception {
        GlobalActivityTest.openSignedIn("ann@example.com", "Ann", "Lee");
        FirebaseInstanceId.getInstance().setToken("token-1");

        Robolectric.buildService(RrpFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

        // Waits on the preference flag instead of asserting it at once.
        RecordingCallback.waitFor(() -> AppPreferences.getInstance().isDeviceRegistered());
    }
}
