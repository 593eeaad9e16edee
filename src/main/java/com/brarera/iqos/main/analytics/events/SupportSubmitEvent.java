/*
 * Logs a "support_submit" event that carries no parameters.
 */
package com.brarera.iqos.main.analytics.events;

public class SupportSubmitEvent extends AnalyticsEvent {

    public SupportSubmitEvent() {
        super("support_submit");
    }
}
