/*
 * setUp adds an account and one term to the backend and grants the fingerprint permission. It then
 * walks the pre-sign-up activity through the age gate, login and two matching PIN entries until
 * the terms fragment is shown. One test ticks the checkbox, agrees and confirms the dialog. It
 * expects the main activity to be started with the terms marked accepted, and that activity, built
 * from the started intent, to open on the home screen. The other test presses Back and confirms
 * the dialog, expecting the login screen and no stored credentials.
 */
package com.brarera.iqos.main.fragments.terms;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.brarera.iqos.SignIn;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.pinentry.EnterPinFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh account with a pending term: age gate, login and PIN set-up lead to the terms. */
@RunWith(RobolectricTestRunner.class)
public class TermsFragmentTest {

    private PreSignUpActivity activity;
    private TermsFragment terms;

    @Before
    public void setUp() {
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        // The term is added before login, so it is pending once the PIN set-up ends.
        Backend.get().addTerm("TC", 2, "The terms.");
        // A normal permission the manifest declares: the host grants it at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        SignIn.passAgeGate(activity);
        SignIn.logIn(activity, "ann@example.com", "s3cret");
        waitFor(() -> "SETUP_PIN_SCREEN".equals(SignIn.screenShown(activity)));
        SignIn.enterPin(SignIn.shown(activity), "1234");
        // The second entry confirms the first; only the matching pair lets the flow move on to the
        // terms.
        SignIn.enterPin(SignIn.shown(activity), "1234");
        waitFor(() -> SignIn.shown(activity) instanceof TermsFragment);
        terms = (TermsFragment) SignIn.shown(activity);
    }

    @Test
    public void acceptingTheTermsReachesAUsableMainScreen() {
        // The term text is shown with a trailing newline appended.
        assertEquals("The terms.\n", terms.getTermsText().getText().toString());
        View agree = terms.getAgreeButton();
        // Agree starts disabled and is enabled only by ticking the checkbox found in the outside
        // container.
        assertFalse(agree.isEnabled());

        ((CheckBox) terms.getCheckboxContainerOutside().findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(agree.isEnabled());
        agree.performClick();
        // Agreeing opens a confirmation dialog. The looper is drained first so that dialog exists
        // before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peek leaves the started intent queued, so getNextStartedActivity can take it on the next
        // line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppPreferences.getInstance().isTermsNotAccepted());

        // The PIN was just set: the main screen opens without the PIN pad.
        GlobalActivity main = Robolectric.buildActivity(GlobalActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The PIN pad would appear in the overlay holder, so that holder is checked on its own,
        // apart from the home screen in the main holder.
        assertFalse(main.getFragmentManager().findFragmentById(R.id.overlay_holder) instanceof EnterPinFragment);
        assertTrue(SignIn.shown(main) instanceof HomeFragment);
    }

    @Test
    public void leavingTheTermsLogsOutToTheLogin() {
        // Back on the terms screen opens a confirmation dialog instead of leaving at once.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The login screen is shown in the same activity, and the stored credentials have been
        // removed.
        assertEquals("LOGIN", SignIn.screenShown(activity));
        assertFalse(AppPreferences.getInstance().hasCredentials());
    }
}
