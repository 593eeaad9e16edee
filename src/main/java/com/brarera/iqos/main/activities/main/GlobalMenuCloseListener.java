/*
 * Lets the sliding menu's close event reach the activity, and create is the only way to build one
 * because the constructor is private.
 */
package com.brarera.iqos.main.activities.main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Implements SlidingMenu.OnClosedListener by only forwarding onClosed() to closeDrawer() on the held
 * activity.
 */
final class GlobalMenuCloseListener implements SlidingMenu.OnClosedListener {
    private final GlobalActivity activity;

    private GlobalMenuCloseListener(GlobalActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener on each call, and each one holds the given activity for as long as it
     * lives.
     */
    public static SlidingMenu.OnClosedListener create(GlobalActivity activity) {
        return new GlobalMenuCloseListener(activity);
    }

    @Override
    public void onClosed() {
        this.activity.closeDrawer();
    }
}
