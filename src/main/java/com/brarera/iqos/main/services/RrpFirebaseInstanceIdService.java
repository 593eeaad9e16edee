/*
 * Reacts to a Firebase token refresh by marking the device as unregistered and, once PIN login is
 * ready, sending a RegisterMobileDeviceRequest whose success callback marks it registered again;
 * sendToken is static so other code can trigger the same registration with any Context.
 */
package com.brarera.iqos.main.services;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.remote.request.RegisterMobileDeviceRequest;

public class RrpFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = RrpFirebaseInstanceIdService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
        // Cleared before sending so the flag stays false if the request is skipped or its callback
        // never runs.
        AppPreferences.getInstance().setDeviceRegistered(false);
        sendToken(this);
    }

    public static void sendToken(Context context) {
        if (AppPreferences.getInstance().isPinLoginReady()) {
            new RegisterMobileDeviceRequest(new BaseWebServiceCallback() {
                @Override
                public void a(String response, int responseCode) {
                    super.a(response, responseCode);
                    AppPreferences.getInstance().setDeviceRegistered(true);
                }
            }, context).execute();
        }
    }

}
