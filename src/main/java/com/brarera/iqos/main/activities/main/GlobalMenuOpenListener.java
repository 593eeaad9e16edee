/*
 * Routes the sliding menu's opened event to the activity's toggleSideMenu, and create is the only
 * way to build one because the constructor is private.
 */
package com.brarera.iqos.main.activities.main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Implements SlidingMenu.OnOpenedListener by only forwarding onOpened() to toggleSideMenu() on the held
 * activity.
 */
final class GlobalMenuOpenListener implements SlidingMenu.OnOpenedListener {
    private final GlobalActivity activity;

    private GlobalMenuOpenListener(GlobalActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener on each call, and each one holds the given activity for as long as it
     * lives.
     */
    public static SlidingMenu.OnOpenedListener create(GlobalActivity activity) {
        return new GlobalMenuOpenListener(activity);
    }

    @Override
    public void onOpened() {
        this.activity.toggleSideMenu();
    }
}
