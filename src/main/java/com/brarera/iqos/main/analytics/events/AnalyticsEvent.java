/*
 * Pairs an event name with a Bundle created along with the object. Subclasses pass their name to
 * the protected constructor and fill the bundle. getBundle hands out that same Bundle, so callers
 * can add parameters after construction.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

import com.brarera.iqos.main.analytics.errors.ErrorDescriptor;

/**
 * One analytics event: a name and its parameters, sent by AnalyticsTracker.logEvent.
 */
public class AnalyticsEvent {
    private final String name;
    private final Bundle bundle = new Bundle();

    protected AnalyticsEvent(String name) {
        this.name = name;
    }

    /**
     * An error event, with the descriptor's source and message as parameters.
     */
    public AnalyticsEvent(ErrorDescriptor error) {
        this("error");
        bundle.putString("source", error.getSource());
        bundle.putString("message", error.getMessage());
    }

    public String getName() {
        return name;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
