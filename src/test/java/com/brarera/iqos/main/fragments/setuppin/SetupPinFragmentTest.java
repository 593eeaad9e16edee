/*
 * Covers the PIN set-up step after sign in. The backend is started once for the class. Each test
 * adds the account, grants the fingerprint permission, builds the pre-sign-up activity, passes the
 * age gate and logs in through the SignIn helpers, then waits for the PIN set-up screen. One test
 * enters the same PIN twice and expects it stored and the main activity started. The other enters
 * two different PINs and expects neither to be stored.
 */
package com.brarera.iqos.main.fragments.setuppin;

import android.Manifest;
import android.app.Fragment;

import com.brarera.iqos.SignIn;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupPinFragmentTest {

    private PreSignUpActivity activity;

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Before
    public void setUp() {
        backend.Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        // A normal permission the manifest declares: the host grants it at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The permission is granted before the activity is built, so it is in place when the
        // screens check it.
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        SignIn.passAgeGate(activity);
        SignIn.logIn(activity, "ann@example.com", "s3cret");
        // The wait ends only once the PIN set-up screen is the one shown.
        waitFor(() -> "SETUP_PIN_SCREEN".equals(SignIn.screenShown(activity)));
    }

    @Test
    public void aPinIsSetUpAndConfirmedAndTheMainScreenFollows() {
        SignIn.enterPin(currentScreen(), "1234");
        // After the first entry the holder shows a screen whose arguments carry the confirm flag,
        // so currentScreen is read again for the second entry.
        assertTrue(currentScreen().getArguments().getBoolean(SetupPinFragment.CONFIRM_SCREEN_KEY));

        SignIn.enterPin(currentScreen(), "1234");

        assertTrue(AppPreferences.getInstance().matchesPin("1234"));
        // No terms are pending, so the main screen opens.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GlobalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDifferentConfirmationIsRefused() {
        SignIn.enterPin(currentScreen(), "1234");
        SignIn.enterPin(currentScreen(), "4321");

        // Neither PIN matches, which shows that a mismatched confirmation stores nothing.
        assertFalse(AppPreferences.getInstance().matchesPin("1234"));
        assertFalse(AppPreferences.getInstance().matchesPin("4321"));
    }

    /**
     * Looked up on every call because the entry and confirm steps can be different fragment
     * instances; the cast fails if another screen is in the holder.
     */
    private SetupPinFragment currentScreen() {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.holder);
        return (SetupPinFragment) fragment;
    }
}
