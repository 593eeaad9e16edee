/*
 * Relays scroll events from any list to registered listeners through one shared instance;
 * listeners add and remove themselves, and a list calls onScroll whenever it moves.
 */
package com.brarera.iqos.main.fragments.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the views that follow the position of a scrolled list (e.g. the date tile) that a list
 * has scrolled.
 */
public final class ScrollTracker {

    public interface ScrollListener {
        void onScrollChanged();
    }

    private static final ScrollTracker INSTANCE = new ScrollTracker();

    private final List<ScrollListener> listeners = new ArrayList<>();

    private ScrollTracker() {
    }

    public static ScrollTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(ScrollListener listener) {
        // Duplicates are ignored, so a listener is told once per scroll however often it
        // registers.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScrollListener listener) {
        listeners.remove(listener);
    }

    public void onScroll() {
        // Iterates a copy so a listener may add or remove itself while being notified.
        for (ScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrollChanged();
        }
    }
}
