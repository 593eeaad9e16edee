/*
 * Checks that a 401 answer to an authenticated request makes the base callback send the
 * ACTION_NOT_AUTHORISED local broadcast exactly once. The test logs in and saves the answer, then
 * has the backend end that account's sessions, so the backend refuses the later
 * ExternalConsumerProfileRequest. A counting receiver, registered before the request, observes the
 * broadcast.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.remote.request.ExternalConsumerProfileRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseWebServiceCallbackTest {

    @Test
    public void unauthorisedAnswerSendsTheSilentLogoutBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().attach(app);
        // Requests log to the app's log file, as after the application's start.
        ConsumerDataStore.getInstance().attach(app);
        FileLogger.init(app);
        Backend.start();
        Backend.get().addAccount("bob@example.com", "pw", "Bob", "Ray");
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("bob@example.com", "pw", LoginRequest.getEndpoint(), login, app).execute();
        login.await();
        AuthResponseStore.store(login.response);
        // the session ends on the backend, so the saved token is no longer accepted
        Backend.get().expireSessions("bob@example.com");

        // A one-element array lets the anonymous receiver change the count, because a local it
        // captures must be effectively final.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("ACTION_NOT_AUTHORISED"));

        RecordingCallback profile = new RecordingCallback();
        new ExternalConsumerProfileRequest(profile, app).execute();
        profile.await();
        // LocalBroadcastManager delivers through the main thread, so the looper is idled once more
        // after the callback and before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(401, profile.code);
        // Exactly one; a count of two would mean the broadcast went out twice for a single refused
        // request.
        assertEquals(1, broadcasts[0]);
    }
}
