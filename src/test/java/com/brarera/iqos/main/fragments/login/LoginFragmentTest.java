/*
 * Drives the login screen against the test backend with one known account. setUp starts the
 * backend, adds the account, passes the age gate and clicks the landing page's left button, so
 * every test begins on the login fragment. enter fills the two fields and returns that fragment.
 * The tests cover the path to PIN setup, the error popup for a wrong password, and when the login
 * button is enabled.
 */
package com.brarera.iqos.main.fragments.login;

import android.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import com.brarera.iqos.SignIn;
import com.brarera.iqos.helpers.popup.dialog.MessagePopupFragment;
import com.brarera.iqos.helpers.remote.request.ProfileFetchTask;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.landing.LandingFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private PreSignUpActivity activity;

    @Before
    public void setUp() {
        // The backend is running and holds the account before the activity is built.
        Backend.start();
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        SignIn.passAgeGate(activity);
        ((LandingFragment) SignIn.shown(activity)).getLeftButton().performClick();
        // Idling completes the move from the landing page to login, so the holder already holds
        // the login fragment when tests call enter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithAKnownAccountReachesPinSetup() {
        LoginFragment login = enter("ann@example.com", "s3cret");
        assertTrue(login.getLoginButton().isEnabled());

        login.getLoginButton().performClick();

        waitFor(() -> "SETUP_PIN_SCREEN".equals(SignIn.screenShown(activity)));
        // the first login starts the account's history
        waitFor(() -> {
            RecordingCallback profile = new RecordingCallback();
            new ProfileFetchTask(profile, activity).execute();
            return profile.await().response.contains("FirstLoginDate");
        });
    }

    @Test
    public void wrongPasswordShowsTheErrorAndAllowsARetry() {
        LoginFragment login = enter("ann@example.com", "wrong");

        login.getLoginButton().performClick();

        waitFor(() -> errorPopup() != null);
        // The popup shows the backend's message.
        TextView text = (TextView) errorPopup().getDialog().findViewById(android.R.id.message);
        // The exact text comes from the backend's error answer, so changing the wording on either
        // side breaks this check.
        assertEquals("The e-mail or password is incorrect.", text.getText().toString());
        assertEquals("LOGIN", SignIn.screenShown(activity));
        // The button comes back after the failure asynchronously, so it is polled instead of
        // asserted at once.
        waitFor(() -> login.getLoginButton().isEnabled());
        // Back leaves the error on screen.
        MessagePopupFragment popup = errorPopup();
        // Back is sent to the dialog itself, and assertSame then checks that the same popup
        // instance is still attached and showing.
        popup.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(popup, errorPopup());
        assertTrue(popup.getDialog().isShowing());
    }

    @Test
    public void loginIsEnabledOnlyWhileBothFieldsAreFilled() {
        LoginFragment login = enter("ann@example.com", "");
        // An empty password alone keeps the button disabled even though the e-mail is filled.
        assertFalse(login.getLoginButton().isEnabled());

        login.getPasswordField().setText("s3cret");
        // Setting the field's text updates the button straight away, with no looper idle in
        // between.
        assertTrue(login.getLoginButton().isEnabled());
    }

    private LoginFragment enter(String email, String password) {
        LoginFragment login = (LoginFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        login.getEmailField().setText(email);
        login.getPasswordField().setText(password);
        return login;
    }

    private MessagePopupFragment errorPopup() {
        // Returns the first MessagePopupFragment the manager lists, or null while none is
        // attached, which is what waitFor polls for.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof MessagePopupFragment) {
                return (MessagePopupFragment) fragment;
            }
        }
        return null;
    }
}
