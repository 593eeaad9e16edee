/*
 * Opens the EVENT screen with SMALL_EVENT as the config section named by goTo's third argument.
 * The title comes from that section, and the RSVP button falls back to the EVENT control because
 * the section has none.
 */
package com.brarera.iqos.main.fragments.event;

import android.os.Looper;

import com.brarera.iqos.helpers.config.ConfigurationManager;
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
public class EventFragmentTest {

    @Test
    public void fillsTheEventFromItsConfigSection() {
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();

        activity.goTo("EVENT", null, "SMALL_EVENT");
        shadowOf(Looper.getMainLooper()).idle();
        EventFragment event = (EventFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        ConfigurationManager config = ConfigurationManager.getInstance();
        // Expected texts come from ConfigurationManager.translate, so the test follows the
        // configured translations.
        assertEquals(config.translate("SMALL_EVENT_TITLE"), event.getTitleView().getText().toString());
        // SMALL_EVENT has no RSVP button: the button keeps its own EVENT control.
        assertEquals(config.translate("EVENT_RSVP_BUTTON"), event.getRsvpButton().getText().toString());
    }
}
