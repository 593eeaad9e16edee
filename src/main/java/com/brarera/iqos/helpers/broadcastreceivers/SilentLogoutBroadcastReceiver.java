/*
 * Ends the user session from a broadcast without any UI: every intent received, whatever its
 * extras, goes straight to LogoutTask.cleanUpSession with the receiving context.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brarera.iqos.helpers.actions.LogoutTask;

/**
 * Registered locally by the application for ACTION_NOT_AUTHORISED: the backend refused the
 * session, so it is ended without any UI. A screen in the foreground shows its own popup.
 */
public class SilentLogoutBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SilentLogoutBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Not authorised, ending the session");
        // Nothing in the intent is read; the action the receiver was registered for is the whole
        // signal.
        LogoutTask.cleanUpSession(context);
    }
}
