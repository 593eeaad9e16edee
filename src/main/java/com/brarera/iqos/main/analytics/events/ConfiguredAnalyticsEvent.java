/*
 * Turns a config map into an analytics event: the "name" entry becomes the event name and every
 * other non-null entry is copied into the bundle as a string. Callers check isValid before
 * logging.
 */
package com.brarera.iqos.main.analytics.events;

import java.util.Map;

/**
 * An event described by a config GA_EVENT map: "name" is the event name and every other entry
 * becomes a string parameter. Without a name it is not valid and must not be logged.
 */
public class ConfiguredAnalyticsEvent extends AnalyticsEvent {

    public ConfiguredAnalyticsEvent(Map<String, Object> map) {
        // A null map or a missing name passes null as the name, which isValid rejects; a name of
        // 42 becomes "42".
        super(map != null && map.get("name") != null ? String.valueOf(map.get("name")) : null);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (!"name".equals(entry.getKey()) && entry.getValue() != null) {
                    getBundle().putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    public boolean isValid() {
        return getName() != null && !getName().isEmpty();
    }
}
