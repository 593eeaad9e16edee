/*
 * Registers a device by typed serial number through DeviceManualRegisterFragment against the local
 * Backend, then checks the consumer's product list there. setUp starts the components the
 * application would start plus Realm storage, then starts the backend and creates an account. It
 * logs in with a real LoginRequest and stores the response before showing the fragment. The test
 * types the serial cell by cell, clicks proceed, and polls the consumer's products until the
 * registration appears.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brarera.iqos.data.DeviceRegistrationData;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentLifecycle;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.helpers.webservices.requests.ConsumerProductsRequest;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceManualRegisterFragmentTest {

    private Activity activity;
    private DeviceManualRegisterFragment screen;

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
        ConfigurationManager.getInstance().init(activity);

        Backend.start();
        Backend.get().addAccount("dan@example.com", "pw", "Dan", "Roe");
        RecordingCallback login = new RecordingCallback();
        // waitFor polls until the RecordingCallback holds a response, and only then is that
        // response stored for the requests made later by the fragment and the test.
        new LoginRequest("dan@example.com", "pw", LoginRequest.getEndpoint(), login, activity).execute();
        waitFor(() -> login.response != null);
        AuthResponseStore.store(login.response);

        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.holder);
        activity.setContentView(holder);
        screen = new DeviceManualRegisterFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.holder, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedSerialNumberIsRegisteredToTheConsumer() {
        // Proceed starts disabled while the input is empty and must be enabled once all seven
        // characters of "SN12345" are typed.
        assertFalse(screen.getProceedButton().isEnabled());

        type("SN12345");
        assertTrue(screen.getProceedButton().isEnabled());
        screen.getProceedButton().performClick();

        // The consumer's products, asked again until the registration has reached the backend.
        String[] products = new String[1];
        // waitFor repeats this lambda until it returns true. Each try sends a fresh
        // ConsumerProductsRequest and idles the main looper for up to two seconds, so callbacks
        // posted to the main thread can run.
        waitFor(() -> {
            RecordingCallback answer = new RecordingCallback();
            new ConsumerProductsRequest(answer, activity).execute();
            long deadline = System.currentTimeMillis() + 2000;
            while (answer.response == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            products[0] = answer.response;
            // A try fails both when no answer arrived within the two seconds and when the answer
            // lists no products yet. products[0] keeps the last answer for the assertions below.
            return products[0] != null && !DeviceRegistrationData.listFromJson(products[0]).isEmpty();
        });
        List<DeviceRegistrationData> devices = DeviceRegistrationData.listFromJson(products[0]);
        assertEquals(1, devices.size());
        assertEquals("REGISTERED", devices.get(0).getStatus());
    }

    /**
     * Puts one character into each EditText in order: for "SN12345", cell 0 gets "S" and cell 6
     * gets "5". The input must hold at least as many cells as there are characters, or get throws
     * IndexOutOfBoundsException.
     */
    private void type(String serial) {
        List<EditText> cells = new ArrayList<>();
        collectCells(screen.getSerialNumberInput(), cells);
        for (int i = 0; i < serial.length(); i++) {
            cells.get(i).setText(String.valueOf(serial.charAt(i)));
        }
    }

    /**
     * Walks the view tree depth first and collects EditText views in child order, so the list
     * follows the order of the layout. Views that are neither an EditText nor a ViewGroup are
     * skipped.
     */
    private static void collectCells(View view, List<EditText> cells) {
        if (view instanceof EditText) {
            cells.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

}
