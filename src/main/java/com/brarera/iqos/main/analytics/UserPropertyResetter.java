package com.brarera.iqos.main.analytics;

import com.a.a.a.h;

/**
 * Nulls the user property named by each key it is given.
 */
final class UserPropertyResetter implements h {
    private final AnalyticsTracker tracker;

    private UserPropertyResetter(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static h create(AnalyticsTracker tracker) {
        return new UserPropertyResetter(tracker);
    }

    @Override
    public void accept(Object key) {
        this.tracker.firebaseAnalytics.setUserProperty((String)key, null);
    }
}
