/*
 * Logs a "device_registration" event whose "result" is the lower-cased type name, e.g.
 * REGISTRATION_ERROR gives "registration_error".
 */
package com.brarera.iqos.main.analytics.events;

import java.util.Locale;

/**
 * Outcome of a device registration, as the "result" parameter.
 */
public class RegistrationEvent extends AnalyticsEvent {

    public enum Type {REGISTERED, REGISTRATION_ERROR}

    public RegistrationEvent(Type type) {
        super("device_registration");
        getBundle().putString("result", type.name().toLowerCase(Locale.US));
    }
}
