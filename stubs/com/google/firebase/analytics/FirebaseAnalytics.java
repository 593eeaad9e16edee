/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics of Firebase (an analytics service; not served
 * here): events and user properties are kept in memory (and logged) instead of being sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<Map.Entry<String, Bundle>> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records an event; the parameters are copied, so later changes to the bundle are not recorded. */
    public synchronized void logEvent(String name, Bundle params) {
        Bundle copy = params != null ? new Bundle(params) : new Bundle();
        events.add(new AbstractMap.SimpleImmutableEntry<>(name, copy));
        Log.v(TAG, "Logging event: " + name + ", " + copy);
    }

    /** Sets a user property; null removes it. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.v(TAG, "Setting user property: " + name + ", " + value);
    }
}
