/*
 * Tests the age gate that the pre-sign-up activity shows on first start. setUp starts the backend,
 * builds the activity and takes the gate from the holder. Each test sets a birth date through the
 * date picker's onDateSet and presses confirm. An adult date leads to the landing page and sets
 * the soft-gate flag in the default shared preferences to false. A date ten years back keeps the
 * gate, shows the failure text, hides the confirm button and leaves the flag at its default.
 */
package com.brarera.iqos.main.fragments.softgate;

import android.app.Fragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.landing.LandingFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.joda.time.DateTime;
import org.junit.Before;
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
public class AgeGateFragmentTest {

    private PreSignUpActivity activity;
    private AgeGateFragment gate;

    @Before
    public void setUp() {
        Backend.start();
        // The first start opens on the age gate.
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        gate = (AgeGateFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    @Test
    public void anAdultPassesTheGateToTheLandingPage() {
        // onDateSet takes a zero-based month, so 0 here is January of 1990.
        gate.getDatePicker().onDateSet(null, 1990, 0, 1);
        gate.getConfirmButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        assertTrue(shown instanceof LandingFragment);
        // The flag is read with a default of true, so false means passing the gate wrote it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true));
    }

    @Test
    public void aMinorIsStoppedWithTheFailureMessage() {
        DateTime birth = DateTime.now().minusYears(10);
        // Joda months run 1 to 12, so one is subtracted to get the zero-based month onDateSet
        // expects.
        gate.getDatePicker().onDateSet(null, birth.getYear(), birth.getMonthOfYear() - 1, birth.getDayOfMonth());
        gate.getConfirmButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(gate, activity.getFragmentManager().findFragmentById(R.id.holder));
        assertEquals(View.VISIBLE, gate.getFailureText().getVisibility());
        assertEquals(View.GONE, gate.getConfirmButton().getVisibility());
        // The flag is still at its default, so a failed check leaves the gate to be shown on the
        // next start.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true));
    }
}
