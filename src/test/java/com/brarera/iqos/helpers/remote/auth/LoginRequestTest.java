/*
 * Drives LoginRequest against Backend and checks what a RecordingCallback receives. setUp first
 * attaches the singletons the requests read (preferences, data store and file logger) to the
 * Robolectric application, then starts the backend and adds one account. The first test chains two
 * calls: the login answer is saved with AuthResponseStore, and ProfileFetchTask then has to
 * succeed with that saved state. The second test covers the refused-login path.
 */
package com.brarera.iqos.helpers.remote.auth;

import android.app.Application;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.request.ProfileFetchTask;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRequestTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().attach(app);
        // Requests log to the app's log file, as after the application's start.
        ConsumerDataStore.getInstance().attach(app);
        FileLogger.init(app);
        Backend.start();
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
    }

    @Test
    public void loginKeepsTheTokenThatAuthenticatedCallsCarry() {
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("ann@example.com", "s3cret", LoginRequest.getEndpoint(), login, app).execute();
        login.await();
        assertEquals(200, login.code);
        // store returns a boolean, and asserting it makes a failed save fail here rather than
        // later in the profile call.
        assertTrue(AuthResponseStore.store(login.response));

        RecordingCallback profile = new RecordingCallback();
        new ProfileFetchTask(profile, app).execute();
        profile.await();

        assertEquals(200, profile.code);
        assertEquals("Ann", ConsumerProfile.fromJson(profile.response).getFirstName());
    }

    @Test
    public void wrongPasswordGivesTheBackendsMessage() {
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("ann@example.com", "wrong", LoginRequest.getEndpoint(), login, app).execute();
        login.await();

        assertEquals(400, login.code);
        // RecordingCallback.onError records only the code, so response stays null; errorMessage is
        // inherited from the base callback, which fills it from the backend's answer.
        assertNull(login.response);
        assertEquals("The e-mail or password is incorrect.", login.errorMessage);
    }
}
