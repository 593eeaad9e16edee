package com.brarera.iqos.main.activities.main;

/**
 * Runnable that does nothing but call GlobalActivity.access$5200 on the held activity.
 */
final class GlobalRefreshRunnable implements Runnable {
    private final GlobalActivity activity;

    private GlobalRefreshRunnable(GlobalActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(GlobalActivity activity) {
        return new GlobalRefreshRunnable(activity);
    }

    @Override
    public void run() {
        GlobalActivity.access$5200(this.activity);
    }
}
