/*
 * Runs after the network has stayed down for three seconds: it marks the app offline, confirms the
 * outage and tries to show the popup on the current activity, using one shared instance.
 */
package com.brarera.iqos.helpers.datamanager;

import android.util.Log;

final class OfflineTimeoutRunnable implements Runnable {

    private static final OfflineTimeoutRunnable instance = new OfflineTimeoutRunnable();

    private OfflineTimeoutRunnable() {

    }

    public static Runnable getInstance() {
        return instance;
    }

    @Override
    public void run() {
        NetworkStateHelper.handler = null;
        Log.d(NetworkStateHelper.TAG, "Offline for 3 seconds");
        NetworkStateHelper.isOnline = false;
        NetworkStateHelper.offlineConfirmed = true;
        NetworkStateHelper.showOfflinePopup();
    }
}
