package com.brarera.iqos.main.analytics;

import com.a.a.a.a_2;

/**
 * Sets each key/value pair as a user property and records the key in userPropertyKeys, so the next
 * refresh can remove it.
 */
final class UserPropertyAdder implements a_2 {
    private final AnalyticsTracker tracker;

    private UserPropertyAdder(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static a_2 create(AnalyticsTracker tracker) {
        return new UserPropertyAdder(tracker);
    }

    @Override
    public void a(Object key, Object value) {
        this.tracker.userPropertyKeys.add((String)key);
        this.tracker.firebaseAnalytics.setUserProperty((String)key, (String)value);
    }
}
