/*
 * BiConsumer used by updateSerialNumbers to set a per-device user property. It records the key in
 * the tracker's userPropertyKeys so the next refresh can clear it.
 */
package com.brarera.iqos.main.analytics;

import com.annimon.stream.function.BiConsumer;

final class UserPropertyAdder implements BiConsumer {
    private final AnalyticsTracker tracker;

    private UserPropertyAdder(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static BiConsumer create(AnalyticsTracker tracker) {
        return new UserPropertyAdder(tracker);
    }

    @Override
    public void accept(Object key, Object value) {
        this.tracker.userPropertyKeys.add((String)key);
        this.tracker.firebaseAnalytics.setUserProperty((String)key, (String)value);
    }
}
