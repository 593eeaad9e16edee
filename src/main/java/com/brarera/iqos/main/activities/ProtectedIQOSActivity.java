/*
 * Base for screens that need a live session. Session timing lives in static fields shared by every
 * instance. onCreate reads the active and sleep periods once and schedules timeoutChecker, which
 * re-registers the session periodically. onPause records the pause time and drops the
 * not-authorised receiver. onResume restarts the activity clock after a long sleep and
 * re-registers the receiver, then either opens the PIN section or loads content and any stored
 * terms. openSection only records pending navigation, and request codes are tracked per activity
 * in a static weak map.
 */
package com.brarera.iqos.main.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.popup.dialog.SimplePopupFragment;
import com.brarera.iqos.helpers.popup.dialog.session.SessionExpiredPopup;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.remote.request.RegisterValidSessionRequest;
import com.brarera.iqos.helpers.remote.request.TextCodeListCallback;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.application.IQOSApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class ProtectedIQOSActivity extends AbstractIQOSActivity {

    private static final String TAG = ProtectedIQOSActivity.class.getSimpleName();

    /**
     * Time of the last session registration in ms.
     */
    private static Long lastActiveTime;

    /**
     * Time of the last application pause in ms (elapsed realtime, the clock the timer runs on).
     */
    private static long lastPauseTime;

    /**
     * Period of active state (without session re-validation) in ms.
     */
    private static Integer activePeriodMs;

    /**
     * Max period of sleep state of the app in ms.
     */
    private static Integer sleepPeriodMs;


    /**
     * Weak map of request codes associated with activities.
     */
    private static WeakHashMap<Activity, List<Integer>> requestCodes = new WeakHashMap<>();

    /**
     * Created only outside demo mode and only when the active period exceeds one second, so it can
     * stay null; onDestroy checks for that.
     */
    private Handler handler;

    /**
     * Filled by openSection. hasPendingNavigation requires both a section and addToStack set to
     * true.
     */
    protected String pendingSection;
    protected boolean pendingAddToStack;
    /**
     * True between onPause and onResume. The checker skips re-registration while it is set.
     */
    private boolean paused;
    // set while the PIN has expired and the PIN screen is requested
    protected boolean pinLocked;
    protected Runnable pendingAction;
    private Runnable resumeAction;

    /**
     * Periodically re-registers a valid session while the activity
     * is not paused and the active period has elapsed.
     */
    private final Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            long currentTime = SystemClock.elapsedRealtime();
            // Registers only when at least activePeriodMs has passed since the last registration.
            // With a 60000 ms period and a last registration at 10000, a tick at 70000 sends the
            // request and stores 70000. lastActiveTime is static, so a registration from any
            // instance moves the shared clock.
            if (!paused && currentTime - lastActiveTime >= activePeriodMs) {
                // The request is sent with an empty callback subclass, and nothing here reacts to
                // its result.
                new RegisterValidSessionRequest(new BaseWebServiceCallback() {
                }, ProtectedIQOSActivity.this).execute();
                lastActiveTime = currentTime;
            }

            // Reschedules itself every activePeriodMs, including while paused, until onDestroy
            // removes the callback.
            handler.postDelayed(timeoutChecker, activePeriodMs);
        }
    };

    /**
     * Receives the not-authorised broadcast and redirects to login.
     */
    private BroadcastReceiver notAuthorisedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering also clears the foreground flag before the redirect starts.
            unregisterReceiver();
            redirectToLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Periods are read from configuration only on the first creation of any instance, since
        // the statics keep their values afterwards. Demo mode zeroes all timing and starts no
        // checker.
        if (!FeatureFlags.isDemoMode()) {
            if (activePeriodMs == null) {
                activePeriodMs = (int) ConfigurationManager.getInstance().getActivePeriodMs();
            }

            if (sleepPeriodMs == null) {
                sleepPeriodMs = (int) ConfigurationManager.getInstance().getSleepPeriodMs();
            }

            if (lastActiveTime == null) {
                lastActiveTime = SystemClock.elapsedRealtime();
            }

            // With a period of 1000 ms or less no checker is scheduled and handler stays null.
            if (activePeriodMs > 1000) {
                handler = new Handler();
                handler.postDelayed(timeoutChecker, activePeriodMs);
            }
        } else {
            activePeriodMs = 0;
            lastActiveTime = 0L;
            sleepPeriodMs = 0;
            lastPauseTime = 0;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!FeatureFlags.isDemoMode() && handler != null) {
            handler.removeCallbacks(timeoutChecker);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // While PIN-locked, the last-activity mark in preferences is not updated on pause.
        if (!pinLocked) {
            AppPreferences.getInstance().markActivityNow();
        }
        unregisterReceiver();
        // Uses the same elapsed-realtime clock as lastActiveTime so onResume can compare the two.
        lastPauseTime = SystemClock.elapsedRealtime();
    }

    protected boolean hasPendingNavigation() {
        return pendingSection != null && pendingAddToStack;
    }

    public void setResumeAction(Runnable resumeAction) {
        this.resumeAction = resumeAction;
    }

    public void openSection(String section) {
        openSection(section, true);
    }

    public void openSection(String section, boolean addToStack) {
        openSection(section, addToStack, null);
    }

    public void openSection(String section, boolean addToStack, Runnable action) {
        this.pendingSection = section;
        this.pendingAddToStack = addToStack;
        this.pendingAction = action;
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;

        // A pause longer than sleepPeriodMs restarts the activity clock, so the checker waits a
        // full period before registering again. For example, with a sleep period of 300000, a
        // pause at 1000000 and a resume at 1400000 gives 400000 > 300000, and lastActiveTime
        // becomes 1400000. In demo mode the period is 0, so any measurable pause resets the clock.
        if (SystemClock.elapsedRealtime() - lastPauseTime > sleepPeriodMs) {
            lastActiveTime = SystemClock.elapsedRealtime();
        }

        // registerReceiver returns false only after it has already redirected to login, so none of
        // the PIN or content steps run in that case.
        if (registerReceiver()) {
            if (AppPreferences.getInstance().isPinExpired()) {

                // Set before the PIN section opens, so onPause stops marking activity while that
                // screen is up.
                pinLocked = true;

                if (ConfigurationManager.getInstance().getSectionConfig("ENTER_PIN_SCREEN") != null) {
                    // Cached content is cleared before the PIN screen opens. If the section is not
                    // configured, only an error is logged and the lock flag stays set.
                    ContentStore.getInstance().clear(null);
                    showSection("ENTER_PIN_SCREEN", null);
                } else {
                    Log.e(TAG, "Can't open PIN-Login screen. Section is missing");
                }

            } else {
                AppPreferences.getInstance().disableTimeout();
                pinLocked = false;

                loadDataManager();

                // terms and conditions handling
                String termsJson = AppPreferences.getInstance().getTermsResponse();
                // A length of 2 or less covers an empty array "[]", so the terms section opens
                // only for longer stored responses.
                if (termsJson != null && termsJson.length() > 2) {
                    JsonArray
                            jsonArray =
                            new Gson().fromJson(termsJson, JsonArray.class);
                    Bundle bundle = TextCodeListCallback.toBundle(jsonArray);
                    showSection("TERMS&COND", bundle);
                }

            }
        }
    }

    /**
     * Sets the flag that marks the app as locked by the PIN code.
     *
     * @param pinLocked - new flag value
     */
    public void setPinLocked(boolean pinLocked) {
        this.pinLocked = pinLocked;
    }

    /**
     * Returns the flag that marks the app as locked by the PIN code
     *
     * @return - boolean result value
     */
    public boolean isPinLocked() {
        return pinLocked;
    }

    public void loadDataManager() {
        // Demo mode never loads content here.
        if (!FeatureFlags.isDemoMode()) {
            ContentStore.getInstance().load(true);
        }
    }

    public void refreshDataManager() {
        ContentStore.getInstance().refresh();
    }

    private boolean registerReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(notAuthorisedReceiver,
                new IntentFilter("ACTION_NOT_AUTHORISED"));

        // Paired with unregisterReceiver, which sets the flag back to false.
        IQOSApplication.setForeground(true);

        // Outside demo mode, an account that is not ready for PIN login is sent to login, and
        // onResume stops.
        if (!FeatureFlags.isDemoMode() && !AppPreferences.getInstance().isPinLoginReady()) {
            redirectToLogin();
            return false;
        }
        return true;
    }

    private void unregisterReceiver() {
        // A failure to unregister is only logged, so the foreground flag below is still cleared.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notAuthorisedReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Can't unregister receiver", e);
        }

        IQOSApplication.setForeground(false);
    }

    private void redirectToLogin() {
        // The current activity is cleared first, and the session-expired popup is shown from the
        // content-clear callback.
        ComponentBase.setCurrentActivity(null);
        ContentStore.getInstance().clear(() -> SessionExpiredPopup.show(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 with any result other than 5 opens pre-sign-up and closes this screen. Request
        // 6 does the same only when the result is not 7 and the terms are still not accepted.
        switch (requestCode) {
            case 4:
                if (resultCode != 5) {
                    openActivity(PreSignUpActivity.class);
                    finish();
                }
                break;
            case 6:
                if (resultCode != 7 && AppPreferences.getInstance().isTermsNotAccepted()) {
                    openActivity(PreSignUpActivity.class);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    protected void dismissPopup(SimplePopupFragment popup) {
        if (popup != null) {
            popup.dismissSafely();
        }
    }

    /**
     * Lists are keyed by activity instance in a static WeakHashMap, so an entry can disappear once
     * its activity is collected. Adding the same code twice stores it twice.
     */
    public synchronized void addRequestCode(int requestCode) {
        List<Integer> requests = requestCodes.get(this);
        if (requests == null) {
            requests = new ArrayList<>();
            requests.add(requestCode);
            requestCodes.put(this, requests);
        } else {
            requests.add(requestCode);
        }
    }

    public synchronized void removeRequestCode(int requestCode) {
        List<Integer> requests = requestCodes.get(this);
        if (requests != null) {
            // Integer.valueOf makes this a removal by value rather than by index, and only the
            // first of any duplicates is removed.
            requests.remove(Integer.valueOf(requestCode));
            requestCodes.put(this, requests);
        }
    }

    public synchronized boolean hasRequestCode(int requestCode) {
        List<Integer> requests = requestCodes.get(this);
        return requests != null && requests.contains(requestCode);
    }

}
