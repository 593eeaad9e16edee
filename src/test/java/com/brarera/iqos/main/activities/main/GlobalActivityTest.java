/*
 * Drives the signed-in main screen through back navigation, the profiling coach marks, interest
 * saving and the session keep-alive, all against the local test backend. openSignedIn is the
 * shared setup, and other test classes call it too. It starts the backend, adds an account, logs
 * in through a real LoginRequest, stores the response, credentials and PIN, then builds
 * GlobalActivity and drains the main looper. Each test then acts on views and idles the main
 * looper after every step, so posted fragment transactions finish before the screen names are
 * asserted.
 */
package com.brarera.iqos.main.activities.main;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.helpers.webservices.tasks.AsyncRunner;
import com.brarera.iqos.main.fragments.profile.ProfileFragment;
import com.brarera.iqos.main.fragments.profile.interests.ProfileInterestsFragmentTest;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalActivityTest {

    /**
     * Set by setUp, and replaced in afterTheInterestsTheDeviceStepShows when a second account is
     * opened.
     */
    private GlobalActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = openSignedIn("kim@example.com", "Kim", "Bo");
    }

    /** Signs a new account in, as the login screens leave it, and opens the main screen. */
    public static GlobalActivity openSignedIn(String email, String firstName, String lastName) throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        // The backend is started before Backend.get() is used to add the account that the login
        // below signs in with.
        Backend.start();
        Backend.get().addAccount(email, "pw", firstName, lastName);
        // The callback records the login result; await blocks until the request completes, so the
        // response is ready to store on the next line.
        RecordingCallback login = new RecordingCallback();
        new LoginRequest(email, "pw", LoginRequest.getEndpoint(), login, RuntimeEnvironment.getApplication()).execute();
        // The auth response, credentials and PIN are all saved before buildActivity, so the
        // activity starts already signed in.
        AuthResponseStore.store(login.await().response);
        AppPreferences.getInstance().saveCredentials(email, "pw");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        // Runs the work posted while the activity was set up, such as the first fragment
        // transaction, so callers get a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void backAfterTheProfileReturnsToThePreviousScreen() {
        // Builds the history HOME, PROFILE, SUPPORT_HOME; each back step should pop exactly one
        // screen.
        activity.goTo("PROFILE", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.goTo("SUPPORT_HOME", null, null);
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PROFILE", activity.getContentFragment().getScreenName());

        activity.goTo("DISCOVER", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The on-screen back button is checked separately from onBackPressed; from DISCOVER it
        // also returns to PROFILE.
        activity.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PROFILE", activity.getContentFragment().getScreenName());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A second back from PROFILE reaches HOME, the screen the activity opened on.
        assertEquals("HOME", activity.getContentFragment().getScreenName());
    }

    @Test
    public void theCoachMarksLeadToTheDailyCountWhichIsSaved() {
        // No profiling answer yet: home shows the progress-bar coach mark.
        assertEquals("PROFILING_PROGRESS_BAR", activity.getTopFragment().getScreenName());
        // Coach marks sit on the top layer, so they are read with getTopFragment, while the daily
        // count screen replaces the content layer below.
        activity.getTopFragment().getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PROFILING_MANAGE_PROGRESS", activity.getTopFragment().getScreenName());
        activity.getTopFragment().getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SMOKES_PER_DAY", activity.getContentFragment().getScreenName());

        ((EditText) activity.findViewById(R.id.count_input)).setText("12");
        activity.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 12 typed into the input is stored as the heat-stick count, and saving closes the count
        // screen back to HOME.
        assertEquals(12, AppPreferences.getInstance().getHowManyHeatSticks());
        assertEquals("HOME", activity.getContentFragment().getScreenName());
    }

    /**
     * Because the preference is saved before the activity opens, the first top screen is INTERESTS
     * instead of the progress-bar coach mark.
     */
    @Test
    public void afterTheInterestsTheDeviceStepShows() throws Exception {
        // A consumer who answered the daily count in an earlier session.
        AppPreferences.getInstance().setHowManyHeatSticks(12);
        activity = openSignedIn("lee@example.com", "Lee", "Ho");
        assertEquals("INTERESTS", activity.getTopFragment().getScreenName());

        ProfileInterestsFragmentTest.find(activity.getTopFragment().getView(), "Music").performClick();
        // Next finishes asynchronously, so waitFor polls for the device step instead of relying on
        // a single idle.
        activity.getTopFragment().getView().findViewById(R.id.next_button).performClick();

        waitFor(() -> "PROFILING_DEVICE".equals(activity.getTopFragment().getScreenName()));
        // The profiling steps stay on the top layer; the content underneath is still HOME.
        assertEquals("HOME", activity.getContentFragment().getScreenName());
    }

    @Test
    public void interestsChosenFromTheProfilesHubAreSavedToTheBackend() {
        activity.goTo("PROFILE", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFragment profile = (ProfileFragment) activity.getContentFragment();
        // Tab 1 of the profile hub holds the tile at tile_image_2, which opens the interests
        // screen on the top layer.
        profile.getTabLayout().getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        profile.getView().findViewById(R.id.tile_image_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View interests = activity.getTopFragment().getView();
        ProfileInterestsFragmentTest.find(interests, "Music").performClick();
        interests.findViewById(R.id.next_button).performClick();
        // Waits for the local flag first, so the backend is queried only after the save has gone
        // through.
        waitFor(() -> AppPreferences.getInstance().hasInterests());

        RecordingCallback saved = new RecordingCallback();
        // The response read back is the stored interest list as JSON: one entry with id 1, which
        // is the Music tile chosen above.
        new AsyncRunner(saved, activity).execute();
        assertEquals("[{\"InterestId\":1}]", saved.await().response);
        // After saving, the interests screen closes and the profile hub is on top again.
        assertEquals("PROFILE", activity.getTopFragment().getScreenName());
    }

    @Test
    public void theSessionIsKeptAliveWhileTheMainScreenIsOpen() {
        // SESSION_ACTIVE_PERIOD_S is 60: a valid-session call at 60 s and at 120 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));

        // 150 s lies between the second and third period, so exactly two calls are due; polling
        // allows for calls that reach the backend off the main thread.
        waitFor(() -> Backend.get().getValidSessions("kim@example.com") == 2);
    }

}
