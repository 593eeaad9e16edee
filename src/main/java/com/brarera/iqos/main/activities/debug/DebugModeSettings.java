/*
 * Has getters only, no setters. The fields keep their Java defaults, false and null, unless they
 * are set from the stored JSON.
 */
package com.brarera.iqos.main.activities.debug;

/**
 * Debug options kept as JSON in DevicePreferences.
 */
public class DebugModeSettings {
    private boolean enabled;
    /**
     * The login email and password, separated by a newline.
     */
    private String credentials;

    public boolean isEnabled() {
        return enabled;
    }

    public String getCredentials() {
        return credentials;
    }
}
