/*
 * Checks the intro screen in the pre-sign-up activity. The intro flag is off before the screen
 * opens and on after it has shown, and the intro's button returns to the fragment that was showing
 * before, without finishing the activity.
 */
package com.brarera.iqos.main.fragments.intro;

import android.app.Fragment;
import android.os.Looper;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroFragmentTest {

    @Test
    public void isShownOnceAndItsButtonGoesBack() {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        // Kept so the later assertSame can prove that the back step restores this same instance,
        // not a new fragment.
        Fragment first = activity.getFragmentManager().findFragmentById(R.id.holder);
        // INTRO says should_show: it is due until shown.
        assertFalse(AppPreferences.getInstance().shouldShowIntro());

        activity.goTo("INTRO", null, null);
        // goTo's fragment change runs on the main looper, so idling lets it finish before the flag
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance().shouldShowIntro());

        activity.findViewById(R.id.intro_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button presses back: the screen it was opened over shows again.
        assertSame(first, activity.getFragmentManager().findFragmentById(R.id.holder));
        assertFalse(activity.isFinishing());
    }
}
