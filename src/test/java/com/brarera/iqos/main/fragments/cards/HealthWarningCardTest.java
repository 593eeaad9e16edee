/*
 * Builds a HealthWarningCard and checks that its content view height is the configured 48 dp
 * converted to pixels with the current display density.
 */
package com.brarera.iqos.main.fragments.cards;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HealthWarningCardTest {

    @Test
    public void cardTakesTheConfiguredHeight() {
        Backend.start();
        Activity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();

        HealthWarningCard card = new HealthWarningCard(activity, new FrameLayout(activity), new Bundle());

        // HEALTH_WARNING_HEIGHT is 48 dp
        int expected = Math.round(48 * activity.getResources().getDisplayMetrics().density);
        // The expected pixels are 48 times the density, rounded; for example, a density of 1.5
        // gives 72.
        assertEquals(expected, card.getContentView().getLayoutParams().height);
    }
}
