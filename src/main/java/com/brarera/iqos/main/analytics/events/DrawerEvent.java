/*
 * Logs a "drawer" event with side and action as lower-cased enum names, e.g. RIGHT and CLOSE give
 * "right" and "close"; Locale.US keeps the values the same under any device locale.
 */
package com.brarera.iqos.main.analytics.events;

import java.util.Locale;

/**
 * A side menu opened or closed, for example side "left" and action "open".
 */
public class DrawerEvent extends AnalyticsEvent {

    public enum DrawerSide {LEFT, RIGHT}

    public enum DrawerAction {OPEN, CLOSE}

    public DrawerEvent(DrawerSide side, DrawerAction action) {
        super("drawer");
        getBundle().putString("side", side.name().toLowerCase(Locale.US));
        getBundle().putString("action", action.name().toLowerCase(Locale.US));
    }
}
