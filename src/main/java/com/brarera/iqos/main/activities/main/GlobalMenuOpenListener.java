package com.brarera.iqos.main.activities.main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Implements SlidingMenu.e by only forwarding a() to GlobalActivity.access$5000 on the held
 * activity.
 */
final class GlobalMenuOpenListener implements SlidingMenu.e {
    private final GlobalActivity activity;

    private GlobalMenuOpenListener(GlobalActivity activity) {
        this.activity = activity;
    }

    public static SlidingMenu.e create(GlobalActivity activity) {
        return new GlobalMenuOpenListener(activity);
    }

    @Override
    public void a() {
        GlobalActivity.access$5000(this.activity);
    }
}
