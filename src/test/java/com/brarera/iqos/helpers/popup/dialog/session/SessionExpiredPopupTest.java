/*
 * Checks that SessionExpiredPopup.show, called on a bare activity that has no popup configured,
 * skips any dialog: it sends the user straight to PreSignUpActivity on a cleared task and finishes
 * the calling activity.
 */
package com.brarera.iqos.helpers.popup.dialog.session;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionExpiredPopupTest {

    @Test
    public void withoutAConfiguredPopupTheSignInFlowOpensAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SessionExpiredPopup.show(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreSignUpActivity.class.getName(), started.getComponent().getClassName());
        // The bit mask only requires FLAG_ACTIVITY_CLEAR_TASK to be among the intent's flags, so
        // other flags set alongside it do not break the check.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
