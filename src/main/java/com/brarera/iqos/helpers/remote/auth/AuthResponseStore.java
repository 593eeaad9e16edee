/*
 * Parses a login answer with Gson into an AccessToken and saves it through AppPreferences.
 * ApiRequest.buildCommonHeaders later reads it from there to build the Authorization header.
 */
package com.brarera.iqos.helpers.remote.auth;

import android.util.Log;

import com.brarera.iqos.data.api.AccessToken;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Keeps the token of a login answer, so later authenticated requests carry it.
 */
public class AuthResponseStore {

    private static final String TAG = AuthResponseStore.class.getSimpleName();

    /**
     * Returns false when the answer holds no token (nothing is stored then).
     */
    public static boolean store(String response) {
        try {
            // Malformed JSON throws JsonParseException, which is caught below. A null response
            // string yields a null token.
            AccessToken token = new Gson().fromJson(response, AccessToken.class);
            // An answer without the token field still parses, so the token value itself must be
            // checked, not only the object.
            if (token == null || token.getAccessToken() == null) {
                Log.e(TAG, "Login answer without a token");
                return false;
            }
            AppPreferences.getInstance().setAuthToken(token);
            return true;
        } catch (JsonParseException e) {
            // Parse failures are logged and reported as false, the same as a missing token, so the
            // caller sees one failure signal.
            Log.e(TAG, "Can't parse login answer", e);
            return false;
        }
    }
}
