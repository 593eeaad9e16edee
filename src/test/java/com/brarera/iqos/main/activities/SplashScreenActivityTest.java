/*
 * Checks where SplashScreenActivity leads on each kind of start, using the manifest's application
 * and Backend. startupTarget waits for the splash to start its next screen, and each test then
 * builds that activity from the intent. A fresh install reaches the age check, and saved
 * credentials with a PIN reach the home screen. laterStart sets up a signed-in user so the PIN
 * pad, its timeout and pending terms can be checked, while a newer app version keeps the splash
 * open on the update popup.
 */
package com.brarera.iqos.main.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.brarera.iqos.SignIn;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.pinentry.EnterPinFragment;
import com.brarera.iqos.main.fragments.terms.TermsFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Runs with the manifest's application, as the app starts, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        // Every test begins with no app version set on the backend, so only the update test, which
        // sets its own, sees the popup.
        Backend.get().setAppVersion(null, null, null, null);
    }

    @Test
    public void coldStartReachesThePreSignUpScreen() {
        Intent next = startupTarget(launchSplash());
        assertEquals(PreSignUpActivity.class.getName(), next.getComponent().getClassName());

        PreSignUpActivity preSignUp = Robolectric.buildActivity(PreSignUpActivity.class, next).setup().get();
        // The first start opens the configured age-verification screen; an adult goes on to the landing page.
        assertEquals("SOFT_GATE_DATE_PICKER", SignIn.screenShown(preSignUp));
        SignIn.passAgeGate(preSignUp);
        assertEquals("LANDING_PAGE", SignIn.screenShown(preSignUp));
    }

    @Test
    public void withPinLoginReadyStartReachesTheMainScreen() {
        // Credentials and a PIN alone are enough here for the splash to choose GlobalActivity.
        AppPreferences.getInstance().saveCredentials("user@example.com", "secret");
        AppPreferences.getInstance().savePin("1234");

        Intent next = startupTarget(launchSplash());
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());

        GlobalActivity main = Robolectric.buildActivity(GlobalActivity.class, next).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.holder) instanceof HomeFragment);
    }

    @Test
    // the PIN timeout's wall clock (System.currentTimeMillis in AppPreferences) is the host's, which idleFor moves
    @Config(instrumentedPackages = "com.brarera.iqos.helpers.preferences")
    public void aLaterStartAsksForThePinAndTheRightPinOpensTheMainScreen() {
        ActivityController<GlobalActivity> started = laterStart();
        GlobalActivity main = started.get();

        // This is the PIN that laterStart saved; pinPad turning null below shows that the overlay
        // was replaced.
        SignIn.enterPin(pinPad(main), "1234");

        waitFor(() -> pinPad(main) == null);
        assertTrue(SignIn.shown(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());

        // after the unlock, longer than ENTER_PIN_TIME_INTERVAL (5 minutes) in the background locks again
        started.pause().stop();
        // Six minutes is past the five-minute interval, so the restarted activity must show the
        // PIN pad again. idleFor both runs the looper and moves the clock that the preferences
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        started.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(pinPad(main));
    }

    @Test
    public void termsPendingAtALaterStartLeadFromThePinToTheMainScreen() {
        // The term is added before laterStart, so it is pending once the PIN is entered and
        // appears as TermsFragment in the overlay holder.
        Backend.get().addTerm("TC", 3, "New terms.");
        GlobalActivity main = laterStart().get();

        SignIn.enterPin(pinPad(main), "1234");
        waitFor(() -> main.getFragmentManager().findFragmentById(R.id.overlay_holder) instanceof TermsFragment);
        SignIn.acceptTerms((TermsFragment) main.getFragmentManager().findFragmentById(R.id.overlay_holder));

        // Accepting the terms starts a new GlobalActivity rather than changing the current one,
        // and that instance must open on the home screen without asking for the PIN.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        GlobalActivity next = Robolectric.buildActivity(GlobalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pinPad(next));
        assertTrue(SignIn.shown(next) instanceof HomeFragment);
    }

    @Test
    public void aNewerVersionShowsTheUpdatePopupInsteadOfStarting() {
        Backend.get().setAppVersion("1.144.0", "1.0.0", "https://example.com/app", "Please update.");

        SplashScreenActivity splash = launchSplash();
        // The popup is found by its tag rather than by a holder id.
        waitFor(() -> splash.getFragmentManager().findFragmentByTag("FORCE_UPDATE_POPUP") != null);

        assertNotNull(splash.getFragmentManager().findFragmentByTag("FORCE_UPDATE_POPUP"));
        // Not finishing, plus no started intent, shows that the splash stopped at the popup.
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Signed up earlier (the login's token and keys, the credentials and the PIN are kept), started again. */
    private static ActivityController<GlobalActivity> laterStart() {
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("ann@example.com", "s3cret", LoginRequest.getEndpoint(), login, RuntimeEnvironment.getApplication()).execute();
        // await returns the callback itself, and the assertion makes a failed save of the login
        // answer fail at this point.
        assertTrue(AuthResponseStore.store(login.await().response));
        ConsumerDataStore.getInstance().init();
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        // A new start holds no time of the last activity, so the PIN is asked for.
        AppPreferences.getInstance().clearLastActivity();

        // The splash's target is built, and the looper is idled so the PIN overlay is in place
        // before the check below.
        ActivityController<GlobalActivity> main = Robolectric.buildActivity(GlobalActivity.class, startupTarget(launchSplash())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(pinPad(main.get()));
        // Returning the controller rather than the activity lets a caller drive pause, stop and
        // restart.
        return main;
    }

    private static Fragment pinPad(GlobalActivity main) {
        // Returns null unless the overlay holder shows EnterPinFragment, so waiting for null waits
        // for the pad to leave.
        Fragment overlay = main.getFragmentManager().findFragmentById(R.id.overlay_holder);
        return overlay instanceof EnterPinFragment ? overlay : null;
    }

    private static SplashScreenActivity launchSplash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /**
     * Waits for the version answer, after which the splash starts the next screen and finishes.
     */
    private static Intent startupTarget(SplashScreenActivity splash) {
        // peek leaves the intent in the queue for getNextStartedActivity to return, and the
        // assertion requires the splash to finish once it has started the next screen.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
