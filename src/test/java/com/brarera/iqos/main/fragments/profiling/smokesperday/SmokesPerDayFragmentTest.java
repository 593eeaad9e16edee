/*
 * Opens the smokes-per-day screen in the pre-sign-up activity by name, types a count and saves it.
 * It then checks that the count is stored as the heat stick answer. The backend is started before
 * the activity is built, and the answer is confirmed absent before the screen is used.
 */
package com.brarera.iqos.main.fragments.profiling.smokesperday;

import android.os.Looper;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokesPerDayFragmentTest {

    @Test
    public void theDailyCountIsStoredAsTheHeatStickAnswer() {
        Backend.start();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        // No answer may exist beforehand, so the later true can only come from the save.
        assertFalse(AppPreferences.getInstance().hasHeatStickAnswer());

        activity.goTo("SMOKES_PER_DAY", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        SmokesPerDayFragment screen = (SmokesPerDayFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        // The typed text 12 is expected back from the preferences as the integer 12.
        screen.getCountInput().setText("12");
        screen.getView().findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.getInstance().hasHeatStickAnswer());
        assertEquals(12, AppPreferences.getInstance().getHowManyHeatSticks());
    }
}
