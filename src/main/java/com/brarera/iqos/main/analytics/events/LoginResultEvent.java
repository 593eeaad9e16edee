/*
 * Logs a "login" event whose "result" parameter is "success" or "failure".
 */
package com.brarera.iqos.main.analytics.events;

public class LoginResultEvent extends AnalyticsEvent {

    public LoginResultEvent(boolean success) {
        super("login");
        getBundle().putString("result", success ? "success" : "failure");
    }
}
