/*
 * Opens the ONBOARDING screen in the pre-sign-up activity after passing the age gate, then checks
 * its pager. It must hold one page, an OnboardingImageFragment whose back and previous buttons are
 * hidden, and that page's next button must leave onboarding for LANDING_PAGE. setUp idles the main
 * looper after navigating, so the fragment is in the holder when the test reads it.
 */
package com.brarera.iqos.main.fragments.onboarding;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.brarera.iqos.SignIn;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.onboarding.image.OnboardingImageFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingFragmentTest {

    private PreSignUpActivity activity;
    private OnboardingFragment onboarding;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        // Done before goTo, so the navigation happens with the age gate already passed.
        SignIn.passAgeGate(activity);
        activity.goTo("ONBOARDING", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        onboarding = (OnboardingFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    @Test
    public void showsTheConfiguredPagesAndTheLastNextClosesIt() {
        // ONBOARDING lists one page: an ONBOARDING_IMAGE page, the first, so it can't go back.
        assertEquals(1, onboarding.getPager().getAdapter().getCount());
        // instantiateItem is called directly to get the fragment the adapter makes for position 0,
        // without waiting for the pager to lay out its pages.
        OnboardingImageFragment page = (OnboardingImageFragment) onboarding.getPager().getAdapter()
                .instantiateItem(onboarding.getPager(), 0);
        assertEquals(View.GONE, page.getBackButton().getVisibility());
        assertEquals(View.GONE, page.getPreviousButton().getVisibility());

        page.getNextButton().performClick();
        // The fragment change caused by the next click only shows up in the holder after the
        // looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        assertEquals("LANDING_PAGE", ((BaseFragment) shown).getScreenName());
    }
}
