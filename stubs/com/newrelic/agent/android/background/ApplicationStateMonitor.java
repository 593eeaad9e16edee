/*
 * Stand-in for com.newrelic.agent.android.background.ApplicationStateMonitor of the New Relic monitoring
 * agent (not served here): counts the started screens to tell when the app goes to the background and
 * comes back, which it logs.
 */
package com.newrelic.agent.android.background;

import android.util.Log;

public class ApplicationStateMonitor {

    private static final String TAG = "ApplicationStateMonitor";
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private int started;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        if (started++ == 0) {
            Log.v(TAG, "Application in foreground");
        }
    }

    public synchronized void activityStopped() {
        if (started > 0 && --started == 0) {
            Log.v(TAG, "Application in background");
        }
    }
}
