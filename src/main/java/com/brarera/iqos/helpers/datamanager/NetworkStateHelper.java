/*
 * Tracks connectivity from system broadcasts and shows a connection-lost popup once the network
 * has been down for three seconds. A drop only schedules OfflineTimeoutRunnable on a shared
 * Handler, and a reconnect before it fires cancels it, so brief outages neither clear isOnline nor
 * show a popup. OfflineTimeoutRunnable confirms the outage in the static flags, and
 * PopupDismissListener clears that confirmation.
 */
package com.brarera.iqos.helpers.datamanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.helpers.webservice.WebServiceClient;
import com.brarera.iqos.main.activities.SplashScreenActivity;

import java.lang.ref.WeakReference;

public class NetworkStateHelper extends BroadcastReceiver {
    static final String TAG = NetworkStateHelper.class.getSimpleName();
    static boolean isOnline;
    /**
     * Becomes true only after the three-second wait; showConnectionLostPopup shows nothing unless
     * it is set.
     */
    static boolean offlineConfirmed = false;
    private static WeakReference<TextPopupFragment> popupRef = new WeakReference<>(null);
    /**
     * getHandler creates it on demand, bound to the looper of the calling thread. It is set back
     * to null after each broadcast and when the timeout runs.
     */
    static Handler handler;

    public NetworkStateHelper() {
        isOnline = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This local shadows the static field, which is why the field is written through the class
        // name.
        boolean isOnline;
        if (Build.VERSION.SDK_INT >= 23) {
            isOnline = !Boolean.TRUE.equals(intent.getExtras().get("noConnectivity"));
        } else {
            isOnline = WebServiceClient.getInstance().isNetworkAvailable(context);
        }
        Log.d(TAG, "Received isOnline: " + isOnline);
        // Every broadcast first cancels any pending timeout, so only the latest drop starts a
        // countdown.
        getHandler().removeCallbacksAndMessages(null);
        handler = null;
        if (isOnline) {
            NetworkStateHelper.isOnline = true;
            offlineConfirmed = false;
        } else {
            // treat the connection as lost only if it stays down for 3 seconds
            getHandler().postDelayed(OfflineTimeoutRunnable.getInstance(), 3000L);
        }
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public static void showOfflinePopup() {
        Activity currentActivity = ComponentBase.getCurrentActivity();
        if (currentActivity != null) {
            showConnectionLostPopup(currentActivity);
        }
    }

    public static void showConnectionLostPopup(Activity currentActivity) {
        if (FeatureFlags.shouldSuppressPopups()) {
            return;
        }
        // The splash screen never shows this popup.
        if (offlineConfirmed && !(currentActivity instanceof SplashScreenActivity)) {
            if (ConfigurationManager.getInstance().isPopupMissing("INTERNET_CONNECTION_LOST_POPUP")) {
                Log.w(TAG, "INTERNET_CONNECTION_LOST_POPUPis missing");
            } else {
                TextPopupFragment popupFragment = TextPopupFragment.newInstance("INTERNET_CONNECTION_LOST_POPUP", true);
                popupFragment.setListener(PopupDismissListener.getInstance());
                try {
                    popupFragment.show(currentActivity.getFragmentManager(), null);
                    // The new popup is shown before the previous one is dismissed. If show throws
                    // IllegalStateException, popupRef keeps pointing at the older popup.
                    TextPopupFragment previousPopup = popupRef.get();
                    if (previousPopup != null) {
                        previousPopup.dismissSafely();
                    }
                    popupRef = new WeakReference<>(popupFragment);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Can't show popup", e);
                }
            }
        }
    }

    public static boolean isOnline() {
        return isOnline;
    }
}
