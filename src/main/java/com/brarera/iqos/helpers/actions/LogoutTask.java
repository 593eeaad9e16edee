/*
 * Signs the user out. The current user's language is saved in a separate preferences file, the app
 * preferences and content store are cleared, analytics properties are refreshed, and the sign-in
 * activity is started as a fresh task. restoreUserPreferences reads the saved language back after
 * the next login. It must be given the same user name, because both sides use the same key
 * derivation.
 */
package com.brarera.iqos.helpers.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.reader.device.StorageKeys;

/**
 * Ends the user's session: the PIN and credentials go, the loaded content is dropped, and the
 * user's language is kept (under a hash of the user name) for the next login of that user.
 */
public class LogoutTask {

    /**
     * This file is separate from AppPreferences, so its entries outlive preferences.reset().
     */
    private static final String USER_PREFS_NAME = "user_language_prefs";

    private final Activity activity;

    public LogoutTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        logOut(activity);
    }

    /**
     * Ends the session and opens the sign-in flow as a new task. Without an activity only the
     * session is ended.
     */
    public static void logOut(Activity activity) {
        if (activity != null) {
            // The session is cleared before the sign-in screen starts, so that screen never sees
            // the old user's data.
            cleanUpSession(activity);
            Intent intent = new Intent(activity, PreSignUpActivity.class);
            // NEW_TASK with CLEAR_TASK removes every signed-in screen, so back cannot return to
            // them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public static void cleanUpSession(Context context) {
        if (context == null) {
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance();
        // Both values are read before reset runs; if either is null, nothing is saved for this
        // user.
        String userName = preferences.getUserName();
        String language = preferences.getLanguage();
        if (userName != null && language != null) {
            // apply writes to disk in the background, so the save does not delay the logout.
            getUserPrefs(context).edit().putString(StorageKeys.toStorageKey(userName), language).apply();
        }

        // reset clears the PIN and the stored credentials, so PIN login is no longer ready.
        preferences.reset();
        preferences.clearLastActivity();
        ContentStore.getInstance().clear();
        // The tracker may not exist yet, so the null check avoids a crash on an early logout.
        if (AnalyticsTracker.getInstance() != null) {
            AnalyticsTracker.getInstance().updateAllProperties();
        }
    }

    /**
     * Brings back the language the user had when last logged out on this device.
     */
    public static void restoreUserPreferences(String userName, Context context) {
        if (userName != null) {
            // The key must be derived the same way as in cleanUpSession; an unknown user or a
            // missing entry leaves the language unchanged.
            String language = getUserPrefs(context).getString(StorageKeys.toStorageKey(userName), null);
            if (language != null) {
                AppPreferences.getInstance().setLanguage(language);
            }
        }
    }

    private static SharedPreferences getUserPrefs(Context context) {
        return context.getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
