/*
 * Checks the configuration sync and holds the static helpers that the other alarm tests import.
 * The helpers drive the real UI and alarms in a fixed order. logIn signs in and sets a PIN, and
 * the backend receives a zip built by configPackage. syncPackage then fires the sync alarm and
 * waits for the stored update time to move, and mainScreenShows launches the app and searches its
 * views with shows. The test applies a changed copytext and then a package whose configuration is
 * not JSON, and expects the earlier text to remain.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.main.activities.SplashScreenActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.login.LoginFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Runs with the manifest's application, as the app starts, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class SyncAlarmReceiverTest {

    @Test
    public void theSyncAppliesANewerPackageAndRollsABrokenOneBack() throws Exception {
        Backend.get().addAccount("kim@example.com", "pw", "Kim", "Ng");
        logIn("kim@example.com", "pw");
        Backend.get().addConfigPackage(configPackage(bundled("configuration.json"),
                bundled("copytext_en.json").replace("\"SMALL_CARD_TITLE\": \"Welcome\"", "\"SMALL_CARD_TITLE\": \"Hello again\"")));

        syncPackage();
        assertTrue(mainScreenShows("Hello again"));

        Backend.get().addConfigPackage(configPackage("{ not json", bundled("copytext_en.json")));
        // syncPackage returns only once the update time changes, so the broken package must still
        // be recorded as taken in before the check that its text was not applied.
        syncPackage();
        assertTrue(mainScreenShows("Hello again"));
    }

    /** Logs in on the login screen and sets up a PIN, as a new user does. */
    static void logIn(String email, String password) {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        activity.goTo("LOGIN", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        login.getEmailField().setText(email);
        login.getPasswordField().setText(password);
        login.getLoginButton().performClick();
        // The answer arrives later, so waitFor keeps the main looper running until the holder
        // shows the PIN set-up screen.
        waitFor(() -> "SETUP_PIN_SCREEN".equals(((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getScreenName()));
        // the PIN 1234, then its confirmation
        for (int i = 0; i < 8; i++) {
            // The keypad is looked up afresh on every pass from the fragment now in the holder,
            // and i % 4 clicks positions 0, 1, 2, 3 and then the same four again for the
            // confirmation.
            GridView keypad = activity.getFragmentManager().findFragmentById(R.id.holder).getView().findViewById(R.id.grid_view);
            keypad.performItemClick(null, i % 4, i % 4);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The host fires the sync alarm the application set; waits until a package was taken in. */
    static void syncPackage() {
        // The time is read before any alarm fires, so the wait below can tell a new intake from an
        // earlier one.
        long before = DevicePreferences.getInstance().getConfUpdateTimeMillis();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms whose PendingIntent targets SyncAlarmReceiver are fired; any other alarm
            // the application set is left alone.
            if (SyncAlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.fireAlarm(alarm);
            }
        }
        waitFor(() -> DevicePreferences.getInstance().getConfUpdateTimeMillis() != before);
    }

    /** Opens the app from the launcher and tells whether the main screen shows the text. */
    static boolean mainScreenShows(String text) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return shows(nextActivity(splash).getWindow().getDecorView(), text);
    }

    /** Waits for the activity the given one starts (skipping the host's permission requests), and opens it. */
    static Activity nextActivity(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            // Each pass takes one started intent off the queue and skips those without a
            // component. An intent already found is kept when later passes find none.
            next[0] = started != null && started.getComponent() != null ? started : next[0];
            return next[0] != null;
        });
        try {
            // The class named in the component is loaded and built with the same intent, so it
            // sees the caller's extras; a name that does not load fails the test.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search for a shown TextView whose text equals the string. contentEquals compares
     * characters only, so styled text still matches.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String bundled(String name) throws Exception {
        // The path is relative to the working directory, so these tests must run from the folder
        // that holds src/main/assets.
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.UTF_8);
    }

    /** A package as the server keeps it: the main file, the copytext and assets files. */
    static byte[] configPackage(String configuration, String copytext, String... moreFiles) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            List<String> files = new ArrayList<>(Arrays.asList("configuration.json", configuration,
                    "copytext_en.json", copytext, "assets_en.json", bundled("assets_en.json")));
            files.addAll(Arrays.asList(moreFiles));
            // files holds name and content pairs, so moreFiles needs an even length or get(i + 1)
            // throws. For example, two extra strings make eight entries and four zip entries.
            for (int i = 0; i < files.size(); i += 2) {
                zip.putNextEntry(new ZipEntry(files.get(i)));
                zip.write(files.get(i + 1).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

}
