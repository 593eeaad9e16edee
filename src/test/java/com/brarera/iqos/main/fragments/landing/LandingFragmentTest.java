/*
 * Tests the landing page's two buttons by clicking each one and reading the screen name of the
 * fragment that then fills the holder. startOnLandingPage is public and static so other tests can
 * reach the landing page the same way. setUp takes the activity from the fragment that method
 * returns, so both fields refer to one activity.
 */
package com.brarera.iqos.main.fragments.landing;

import android.app.Fragment;
import android.os.Looper;

import com.brarera.iqos.SignIn;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// The pre-sign-up activity opens on the age gate; an adult goes on to the landing page.
@RunWith(RobolectricTestRunner.class)
public class LandingFragmentTest {

    private PreSignUpActivity activity;
    private LandingFragment landing;

    @Before
    public void setUp() {
        landing = startOnLandingPage();
        activity = (PreSignUpActivity) landing.getActivity();
    }

    /**
     * The landing page, reached from the start of the pre-sign-up activity through the age gate.
     */
    public static LandingFragment startOnLandingPage() {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        SignIn.passAgeGate(activity);
        // The cast throws if the age gate leads anywhere but the landing page, so a wrong flow
        // fails at setup.
        return (LandingFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    @Test
    public void leftButtonOpensLogin() {
        landing.getLeftButton().performClick();
        assertEquals("LOGIN", screenShown());
    }

    @Test
    public void bottomButtonOpensMoreAboutWithItsSection() {
        landing.getBottomButton().performClick();
        assertEquals("MORE_ABOUT", screenShown());
        // Besides the screen name, the opened page must carry the config section MORE_ABOUT.
        assertEquals("MORE_ABOUT", ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getConfigSection());
    }

    private String screenShown() {
        // A click only posts the fragment change; idling lets it land before the holder is read,
        // and an empty holder or a non-BaseFragment gives null, which fails the equals checks.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        return shown instanceof BaseFragment ? ((BaseFragment) shown).getScreenName() : null;
    }
}
