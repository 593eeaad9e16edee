/*
 * Checks that an edit to the cc consumption counter survives leaving and reopening the screen. The
 * test signs in with GlobalActivityTest.openSignedIn and moves between screens with the navigation
 * menu helper open. Leaving for the history screen saves the edit, and the test waits until the
 * consumer profile holds it. showCounters advances the clock past the boxes' entry animation and
 * confirms the buttons are visible before any click.
 */
package com.brarera.iqos.main.fragments.dashboard.counters;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.GlobalActivityTest;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static com.brarera.iqos.main.fragments.menu.navigation.NavigationMenuFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayProgressFragmentTest {

    @Test
    public void anEditIsSavedWhenTheScreenIsLeftAndShownWhenItOpensAgain() throws Exception {
        GlobalActivity activity = GlobalActivityTest.openSignedIn("ann@example.com", "Ann", "Lee");

        View today = showCounters(open(activity, "HEAT_STICK_TRACKER_CONSUMPTION"));
        TextView cc = today.findViewById(R.id.value_text_cc);
        // Waits for the initial 0, so the edits start from a known loaded value.
        waitFor(() -> "0".contentEquals(cc.getText()));
        // Minus at 0 followed by three pluses shows 3, so the counter stays at 0 instead of going
        // to -1, which would give 2.
        today.findViewById(R.id.negative_cc).performClick();
        for (int i = 0; i < 3; i++) {
            today.findViewById(R.id.positive_cc).performClick();
        }
        // Advancing one second lets the posted display updates reach the text view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", cc.getText().toString());

        // leaving through the menu saves the edit with the backend
        open(activity, "HEAT_STICK_TRACKER_HISTORY");
        // Integer.valueOf(3).equals handles a null getCcDashboard before the save arrives: waitFor
        // keeps polling instead of throwing.
        waitFor(() -> Integer.valueOf(3).equals(ConsumerDataStore.getInstance().getConsumerProfile().getCcDashboard()));

        TextView reopened = showCounters(open(activity, "HEAT_STICK_TRACKER_CONSUMPTION")).findViewById(R.id.value_text_cc);
        waitFor(() -> "3".contentEquals(reopened.getText()));
    }

    /** The counters' buttons show once the boxes have moved in. */
    private static View showCounters(View today) {
        // Two seconds of looper time move the boxes past their entry animation, after which the
        // buttons are visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, today.findViewById(R.id.positive_cc).getVisibility());
        return today;
    }
}
