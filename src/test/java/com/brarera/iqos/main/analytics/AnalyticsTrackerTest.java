/*
 * Checks that events passed to AnalyticsTracker reach the analytics SDK with their parameters. It
 * does this by reading the lines the SDK writes to the log under its tag, which Robolectric's
 * ShadowLog captures. setUp initialises the tracker first and then clears the log, so only the
 * events of the current test are seen.
 */
package com.brarera.iqos.main.analytics;

import android.app.Application;

import com.brarera.iqos.main.analytics.errors.BackendError;
import com.brarera.iqos.main.analytics.events.AnalyticsEvent;
import com.brarera.iqos.main.analytics.events.DrawerEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTrackerTest {

    @Before
    public void setUp() {
        AnalyticsTracker.init(RuntimeEnvironment.getApplication());
        // Cleared after init, so anything logged during initialisation cannot be mistaken for a
        // test's event.
        ShadowLog.clear();
    }

    @Test
    public void drawerEventReachesAnalyticsWithItsParametersAndCountry() {
        AnalyticsTracker.getInstance().logEvent(new DrawerEvent(DrawerEvent.DrawerSide.LEFT, DrawerEvent.DrawerAction.OPEN));

        String logged = lastLoggedEvent();
        assertTrue(logged, logged.startsWith("Logging event: drawer,"));
        assertTrue(logged, logged.contains("side=left"));
        assertTrue(logged, logged.contains("action=open"));
        // The event is built with no country; country=DE is added by the tracker to every event it
        // logs.
        assertTrue(logged, logged.contains("country=DE"));
    }

    @Test
    public void errorEventCarriesSourceAndMessage() {
        AnalyticsTracker.getInstance().logEvent(new AnalyticsEvent(BackendError.SERVER_MAINTENANCE));

        String logged = lastLoggedEvent();
        assertTrue(logged, logged.startsWith("Logging event: error,"));
        assertTrue(logged, logged.contains("source=Backend"));
        assertTrue(logged, logged.contains("message=Server is down for maintenance"));
    }

    /**
     * Keeps the last "Logging event:" message for the tag, or an empty string if there is none. A
     * missing event then fails startsWith, with the empty text shown as the message.
     */
    private static String lastLoggedEvent() {
        String last = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("Logging event:")) {
                last = item.msg;
            }
        }
        return last;
    }
}
