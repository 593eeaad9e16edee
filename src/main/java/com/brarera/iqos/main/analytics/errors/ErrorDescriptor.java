/*
 * AnalyticsEvent's error constructor copies both values into the event's parameters.
 */
package com.brarera.iqos.main.analytics.errors;

/**
 * An error reported to analytics: where it came from and what it says.
 */
public interface ErrorDescriptor {
    String getSource();

    String getMessage();
}
