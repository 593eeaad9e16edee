/*
 * Checks that the NOTIFICATION screen, opened from the main activity of a signed-in user, shows
 * the title and subtitle texts its section supplies. Credentials and a PIN are saved before the
 * activity is built. After navigating, the main looper is drained so the fragment transaction has
 * committed before the holder is read.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Looper;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    @Test
    public void showsTheTextsOfItsSection() {
        // Saved before buildActivity, because the activity's setup runs inside that call and finds
        // them already in place.
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();

        activity.goTo("NOTIFICATION", null, null);
        // Runs the queued main-thread work, including pending fragment commits; only then does
        // findFragmentById see the new screen in the holder.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationFragment screen = (NotificationFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        assertEquals("Title", screen.getTitleView().getText().toString());
        assertEquals("Subtitle", screen.getSubtitleView().getText().toString());
    }
}
