/*
 * Stand-in for com.newrelic.agent.android.NewRelic of the New Relic monitoring agent (not served here): no
 * monitoring service is reached; the current interaction's name is logged.
 */
package com.newrelic.agent.android;

import android.util.Log;

public final class NewRelic {

    private static final String TAG = "NewRelic";

    private NewRelic() {
    }

    /** Names the interaction (screen) now running. */
    public static void setInteractionName(String name) {
        Log.v(TAG, "Interaction: " + name);
    }
}
