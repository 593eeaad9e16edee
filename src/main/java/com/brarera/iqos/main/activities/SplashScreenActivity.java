/*
 * Starts with the version check and builds no screen of its own. continueStartup is the single
 * exit, called by the version callback. It picks the next activity from the stored PIN login state
 * and finishes the splash, so back does not return to it.
 */
package com.brarera.iqos.main.activities;

import android.content.Intent;
import android.os.Bundle;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.request.AppVersionCallback;
import com.brarera.iqos.helpers.remote.request.AppVersionRequest;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;

/**
 * The launcher. It checks the app version (AppVersionCallback shows the update popups or calls
 * continueStartup), then opens the main screen when the PIN login is ready, else the pre-sign-up
 * screens.
 */
public class SplashScreenActivity extends AbstractIQOSActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAppVersion();
    }

    /**
     * AppVersionCallback shows the update popup for a newer version, or calls continueStartup.
     */
    private void checkAppVersion() {
        new AppVersionRequest(new AppVersionCallback(this), this).execute();
    }

    public void continueStartup() {
        // Skips the start when the splash is already finishing, so a late callback opens nothing.
        if (isFinishing()) {
            return;
        }
        Class<?> next = AppPreferences.getInstance().isPinLoginReady()
                ? GlobalActivity.class : PreSignUpActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
