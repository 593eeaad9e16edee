/*
 * Logs a "pin_attempt" event whose "result" parameter is "success" or "failure".
 */
package com.brarera.iqos.main.analytics.events;

public class PinAttemptEvent extends AnalyticsEvent {

    public PinAttemptEvent(boolean success) {
        super("pin_attempt");
        getBundle().putString("result", success ? "success" : "failure");
    }
}
