/*
 * Logs a "device" event whose "action" is the lower-cased type name, e.g. OS_PAIRED gives
 * "os_paired", with Locale.US on every device.
 */
package com.brarera.iqos.main.analytics.events;

import java.util.Locale;

/**
 * A change to the user's devices, as the "action" parameter.
 */
public class DeviceEvent extends AnalyticsEvent {

    public enum AnalyticsEventType {OS_PAIRED, REMOVE}

    public DeviceEvent(AnalyticsEventType type) {
        super("device");
        getBundle().putString("action", type.name().toLowerCase(Locale.US));
    }
}
