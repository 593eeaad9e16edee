package com.brarera.iqos.main.activities.main;

/**
 * Runnable that does nothing but refresh the content fragment of the held activity.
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
        this.activity.refreshContentFragment();
    }
}
