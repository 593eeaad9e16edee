/*
 * Logs a "profile_update" event that carries no parameters.
 */
package com.brarera.iqos.main.analytics.events;

public class ProfileUpdateEvent extends AnalyticsEvent {

    public ProfileUpdateEvent() {
        super("profile_update");
    }
}
