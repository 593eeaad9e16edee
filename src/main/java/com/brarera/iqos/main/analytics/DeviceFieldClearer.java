/*
 * Consumer used by updateSerialNumbers to clear each per-device key recorded on the previous call,
 * by setting its Firebase user property to null through the tracker's shared field.
 */
package com.brarera.iqos.main.analytics;

import com.annimon.stream.function.Consumer;

final class DeviceFieldClearer implements Consumer {
    private final AnalyticsTracker tracker;

    private DeviceFieldClearer(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static Consumer create(AnalyticsTracker tracker) {
        return new DeviceFieldClearer(tracker);
    }

    @Override
    public void accept(Object key) {
        this.tracker.firebaseAnalytics.setUserProperty((String)key, null);
    }
}
