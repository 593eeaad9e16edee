package com.brarera.iqos.main.fragments.milestone;

import android.os.Bundle;
import android.os.Looper;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MilestoneFragmentTest {

    @Test
    public void showsTheMilestoneOverTheContentAndItsButtonClosesIt() {
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("upper_text", "Well done");
        args.putString("title_text", "7 days");
        args.putString("description_text", "A week with your device");

        activity.goTo("MILESTONE", args, null);
        shadowOf(Looper.getMainLooper()).idle();
        MilestoneFragment milestone = (MilestoneFragment) activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
        assertEquals("Well done", milestone.getUpperText().getText().toString());
        assertEquals("7 days", milestone.getTitleText().getText().toString());
        assertEquals("A week with your device", milestone.getDescriptionText().getText().toString());
        assertTrue(activity.isOverlayShown());

        milestone.getView().findViewById(R.id.bottom_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the content, the activity shows what comes next (here the profile overlay).
        assertFalse(activity.getFragmentManager().findFragmentById(R.id.overlay_holder) instanceof MilestoneFragment);
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }
}
