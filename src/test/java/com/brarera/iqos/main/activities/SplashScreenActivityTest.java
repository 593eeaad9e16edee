package com.brarera.iqos.main.activities;

import android.content.Intent;
import android.os.Looper;

import com.brarera.iqos.SignIn;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.Backend;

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
        AppPreferences.getInstance().saveCredentials("user@example.com", "secret");
        AppPreferences.getInstance().savePin("1234");

        Intent next = startupTarget(launchSplash());
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());

        GlobalActivity main = Robolectric.buildActivity(GlobalActivity.class, next).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.holder) instanceof HomeFragment);
    }

    @Test
    public void aNewerVersionShowsTheUpdatePopupInsteadOfStarting() {
        Backend.get().setAppVersion("1.144.0", "1.0.0", "https://example.com/app", "Please update.");

        SplashScreenActivity splash = launchSplash();
        waitFor(() -> splash.getFragmentManager().findFragmentByTag("FORCE_UPDATE_POPUP") != null);

        assertNotNull(splash.getFragmentManager().findFragmentByTag("FORCE_UPDATE_POPUP"));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static SplashScreenActivity launchSplash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /**
     * Waits for the version answer, after which the splash starts the next screen and finishes.
     */
    private static Intent startupTarget(SplashScreenActivity splash) {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
