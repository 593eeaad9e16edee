/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics of Firebase (an analytics service; not served
 * here): events and user properties are logged instead of being sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event with its parameters. */
    public synchronized void logEvent(String name, Bundle params) {
        Log.v(TAG, "Logging event: " + name + ", " + params);
    }

    /** Logs a user property; null clears it. */
    public synchronized void setUserProperty(String name, String value) {
        Log.v(TAG, "Setting user property: " + name + ", " + value);
    }
}
