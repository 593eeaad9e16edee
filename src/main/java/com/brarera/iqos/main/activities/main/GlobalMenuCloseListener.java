package com.brarera.iqos.main.activities.main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Implements SlidingMenu.c by only forwarding a() to GlobalActivity.access$5100 on the held
 * activity.
 */
final class GlobalMenuCloseListener implements SlidingMenu.c {
    private final GlobalActivity activity;

    private GlobalMenuCloseListener(GlobalActivity activity) {
        this.activity = activity;
    }

    public static SlidingMenu.c create(GlobalActivity activity) {
        return new GlobalMenuCloseListener(activity);
    }

    @Override
    public void a() {
        GlobalActivity.access$5100(this.activity);
    }
}
