/*
 * Runs the app's registration request against the local backend with two accounts to check device
 * ownership. The first consumer to register a serial gets 200 and sees the device REGISTERED among
 * their products. A second consumer registering the same serial gets 409 with
 * DEVICE_ALREADY_OWNED. Requests go through the app's own request and callback classes, and the
 * test waits by pumping the main looper until the callback has fired.
 */
package com.brarera.iqos.helpers.network.requests;

import android.app.Application;
import android.os.Looper;

import com.brarera.iqos.data.DeviceRegistrationData;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.helpers.webservices.requests.ConsumerProductsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterDeviceRequestTest {

    /**
     * Set in a field initialiser, so each test instance takes the application Robolectric created
     * for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDeviceBelongsToTheFirstConsumerWhoRegistersIt() {
        AppPreferences.getInstance().attach(app);
        // Requests log to the app's log file, as after the application's start.
        ConsumerDataStore.getInstance().attach(app);
        FileLogger.init(app);
        Backend.start();
        Backend.get().addAccount("dee@example.com", "pw", "Dee", "Ng");
        Backend.get().addAccount("eli@example.com", "pw", "Eli", "Oz");

        // logIn stores that user's authentication response, so the requests that follow are sent
        // as that user until the next logIn.
        logIn("dee@example.com");
        Registration first = new Registration();
        new RegisterDeviceRequest("SN0042", null, first, app).execute();
        first.await();
        assertEquals(200, first.code);
        assertEquals("SN0042", first.getSerialNumber());

        RecordingCallback products = new RecordingCallback();
        new ConsumerProductsRequest(products, app).execute();
        products.await();
        List<DeviceRegistrationData> list = DeviceRegistrationData.listFromJson(products.response);
        assertEquals(1, list.size());
        assertEquals("REGISTERED", list.get(0).getStatus());

        logIn("eli@example.com");
        Registration second = new Registration();
        new RegisterDeviceRequest("SN0042", null, second, app).execute();
        second.await();
        assertEquals(409, second.code);
        assertTrue(second.body.contains("DEVICE_ALREADY_OWNED"));
        // The app's callback keeps the requested serial as its fallback even when registration
        // fails.
        assertEquals("SN0042", second.getFallbackSerialNumber());
    }

    private void logIn(String email) {
        RecordingCallback login = new RecordingCallback();
        new LoginRequest(email, "pw", LoginRequest.getEndpoint(), login, app).execute();
        AuthResponseStore.store(login.await().response);
    }

    /** The app's registration callback, recording the outcome. */
    static class Registration extends RegisterDeviceCallback {
        int code;
        String body;
        boolean done;

        @Override
        public void onSuccess(String response, int responseCode) {
            super.onSuccess(response, responseCode);
            code = responseCode;
            done = true;
        }

        @Override
        public void onError(String response, int responseCode) {
            super.onError(response, responseCode);
            code = responseCode;
            body = response;
            done = true;
        }

        /**
         * Waits up to 10 seconds of wall time. It idles the main looper so callbacks posted there
         * are delivered, and yields so other threads make progress. If done is still false at the
         * deadline, the assertion fails with "no answer".
         */
        void await() {
            long deadline = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            assertTrue("no answer", done);
        }
    }
}
