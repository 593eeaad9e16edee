/*
 * Keeps app-wide user settings and session state in one private SharedPreferences file, with the
 * PIN, user name and password held in a SecurePreferences store built on the same file name. One
 * lazily created instance is shared, and init() must run before any PIN or credential method
 * (reset() included), because it builds the secure store and derives the PIN timeout from
 * configuration. The unregistered flag, progress message, auth token and last activity time are
 * cached in fields after their first read, so writes should go through the setters to keep cache
 * and file in step. PIN expiry compares the current time with the last recorded activity, which
 * markActivityNow, clearLastActivity and disableTimeout move.
 */
package com.brarera.iqos.helpers.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.helpers.SecurePreferences;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.data.api.AccessToken;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.fragments.profile.development.DevelopmentPresenterImpl;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The context used by every preference read comes from ComponentBase, which also defines the
 * init/reset lifecycle overridden here.
 */
public class AppPreferences extends ComponentBase {

    public static final String PREFS_NAME = "iqosprefs";
    public static final String KPI_PREFS_NAME = "kpi_iqosprefs";
    public static final String TOUCH_ID_SWITCH = "touch_id_switch";
    private static final String TAG = AppPreferences.class.getSimpleName();

    private static final String LOCATION_ALLOWED = "locattion_allowed";
    private static final String SEEN_COACHMARKS = "seen_coachmarks";
    private static final String SEEN_COACHMARKS_UNREG = "seen_coachmarks_unreg";
    private static final String UNREGISTER_USER_TC = "unregister_user_tc";
    private static final String PIN_USER = "pinu";
    private static final String LAST_USER = "lu";
    private static final String PASSWORD = "pu";
    /**
     * The generated value is stored under this key, and the same key name is passed to
     * SecurePreferences in init().
     */
    private static final String IV = "iv";
    private static final String LAST_TIMESTAMP = "last_ts";
    private static final String IS_UNREG_USER = "isUNRegUser";
    private static final String SUBMITTED_SURVEYS_GUID = "submittedSurveysGUID";
    private static final String SUBMITTED_QUESTIONS_GUID = "submittedQuestionsGUID";
    private static final String TERMS_ACCEPT = "TERM_AND_CONDITIONS_ACCEPT";
    private static final String TERMS_RESPONSE = "TERM_AND_CONDITIONS_RESPONSE";
    private static final String PROGRESS_MESSAGE = "progress_message";
    private static final String PROFILING_TUTORIAL_COMPLETE = "profiling_tutorial_complete";
    private static final String HOW_OFTEN_SMOKE_ANSWER = "how_often_smoke_answer";
    private static final String HOW_MANY_HEAT_STICKS = "how_many_heat_sticks_use";
    private static final String INTERESTS_ANSWER_ID = "interests_answer_id";
    private static final String INTRO_SHOWN = "intro_shown";
    private static final String PAIRING_SKIPPED = "pairing_skipped";
    private static final String AUTH_TOKEN = "authentication_token";
    private static final String LANGUAGE = "language";
    private static final String NOTIFICATION_N8_SHOWN = "is_notification_n8_shown";
    private static final String NOTIFICATION_ENABLED = "is_notification_enabled";
    private static final String DEVICE_REGISTERED = "device_registered_2";
    private static final String LAST_CONTENT_UPDATE_TIME = "last_content_update_time";
    private static final String S3_BLE_UPLOAD_LINK = "EXTRAS_S3_BLE_UPLOAD_LINK";
    private static final String LAST_CONTENT_ID_MODIFY_TIME = "SHARED_PREFERENCES_LAST_CONTENT_ID_MODIFY_TIME";
    private static AppPreferences sInstance;
    private SecurePreferences securePrefs;
    /**
     * A value of 0 or less means not yet loaded, and isPinExpired then reads the stored timestamp.
     * Long.MAX_VALUE, set by disableTimeout, keeps the PIN from expiring because now minus it is
     * negative.
     */
    private long lastActivityTime = 0;

    /**
     * Milliseconds. It is set only in init(), so it stays 0 until then and any elapsed time counts
     * as expired.
     */
    private long pinTimeoutMillis;

    /**
     * A null value means the stored flag has not been read yet.
     */
    private Boolean unregisteredUser;
    private String progressMessage;
    private AccessToken authToken;
    private boolean fingerprintEnabled;

    /**
     * Creates the shared instance on first call. The new object has no secure store until init()
     * runs.
     */
    public static AppPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new AppPreferences();
        }

        return sInstance;
    }

    private AppPreferences() {
    }

    /**
     * True only when a consumer profile exists with the force-reset flag set and the reset
     * section's AVAILABLE entry is Boolean.TRUE. A string "true" there does not match.
     */
    public boolean isPasswordResetForced() {
        ExternalConsumerProfile profile = ConsumerDataStore.getInstance().getExternalConsumerProfile();
        boolean isForcePwReset = profile != null && profile.isForcePwReset();
        Map<String, Object> sectionConfig = ConfigurationManager.getInstance().getSectionConfig("RESET_PASSWORD_NATIVE_FORM");
        boolean isNativeFormAvalilable = (sectionConfig != null) &&
                (Boolean.TRUE.equals(ConfigurationManager.getInstance().getSectionConfig("RESET_PASSWORD_NATIVE_FORM").get("AVAILABLE")));
        return isForcePwReset & isNativeFormAvalilable;
    }

    /**
     * Reads the stored flag once and then serves the cached value, so a later change to the file
     * is not seen until the field is reassigned.
     */
    public boolean isUnregisteredUser() {
        if (unregisteredUser == null) {
            unregisteredUser = getPrefs().getBoolean(IS_UNREG_USER, false);
        }

        return unregisteredUser;
    }

    @Override
    public void reset() {
        clearPin();
        pinTimeoutMillis = 0;
        lastActivityTime = 0;
        unregisteredUser = false;
        progressMessage = null;
        fingerprintEnabled = false;
    }

    @Override
    public void init() {
        // The config value is a minute count given as a string. A non-numeric string makes
        // Long.parseLong throw, and a non-string value falls back to the resource integer.
        Long pinTimeoutMin = null;
        Object pinTimeoutStr = ConfigurationManager.getInstance().getConfigItem("ENTER_PIN_TIME_INTERVAL");
        if (pinTimeoutStr instanceof String) {
            pinTimeoutMin = Long.parseLong((String) pinTimeoutStr);
        }
        if (pinTimeoutMin != null) {
            pinTimeoutMillis = pinTimeoutMin.longValue();
        } else {
            pinTimeoutMillis = context.getResources().getInteger(R.integer.MinutesToRequestPin);
        }

        // Converts minutes to milliseconds. For example, "5" becomes 5 * 60 * 1000 = 300000.
        pinTimeoutMillis = pinTimeoutMillis * 60 * 1000;

        // The IV value is written only when absent, so later launches reuse the stored one. It is
        // put in the file before the secure store is built on that file.
        SharedPreferences.Editor e = getPrefs().edit();
        if (getPrefs().getString(IV, null) == null) {
            e.putString(IV, SecurePreferences.generateIv(25));
            e.apply();
        }

        securePrefs = new SecurePreferences(context, PREFS_NAME, IV, true);
    }

    /**
     * Defaults to true when never set. It returns false only if no preferences object is
     * available.
     */
    public boolean isLocationAllowed() {
        SharedPreferences prefs = getPrefs();
        boolean postcodeAutoSearch = false;
        if (prefs != null) {
            postcodeAutoSearch = prefs.getBoolean(LOCATION_ALLOWED, true);
        }
        return postcodeAutoSearch;
    }

    public void setLocationAllowed(boolean allowed) {
        SharedPreferences.Editor preferencesEditor = getPrefs().edit();
        preferencesEditor.putBoolean(LOCATION_ALLOWED, allowed);
        preferencesEditor.apply();
    }

    /**
     * Returns false when no PIN is stored, even if pinToCheck is also null.
     */
    public boolean matchesPin(String pinToCheck) {
        String pin = securePrefs.getString(PIN_USER);
        return (pin != null && pin.equals(pinToCheck));
    }

    public boolean hasPin() {
        return securePrefs.getString(PIN_USER) != null;
    }

    /**
     * Unregistered users never expire. For example, with a 300000 ms timeout and last activity
     * 301000 ms ago, this returns true; if no timestamp was ever saved, the stored 0 makes it
     * expire at once.
     */
    public boolean isPinExpired() {
        if (!isUnregisteredUser()) {
            if (lastActivityTime <= 0) {
                lastActivityTime = getPrefs().getLong(LAST_TIMESTAMP, 0);
            }

            if (System.currentTimeMillis() - lastActivityTime > pinTimeoutMillis) {
                return true;
            }
        }

        return false;
    }

    /**
     * Also drops the saved user name and password, so hasCredentials and isPinLoginReady become
     * false, and clears the user name held by RealmHelper.
     */
    public void clearPin() {
        Log.d(TAG, "clearPin");
        securePrefs.removeValue(PASSWORD);
        securePrefs.removeValue(LAST_USER);
        securePrefs.removeValue(PIN_USER);
        RealmHelper.setUserName(null);
    }

    public void savePin(String pin) {
        // Disabling the timeout first keeps the new PIN from being reported as expired until
        // markActivityNow records a real time.
        disableTimeout();
        securePrefs.put(PIN_USER, pin);
    }

    public boolean hasCredentials() {
        return securePrefs.containsKey(PASSWORD) && securePrefs.containsKey(LAST_USER);
    }

    /**
     * Needs the PIN plus both the user name and the password.
     */
    public boolean isPinLoginReady() {
        return securePrefs.containsKey(PIN_USER) && hasCredentials();
    }

    public void saveCredentials(String userName, String password) {
        securePrefs.put(LAST_USER, userName);
        securePrefs.put(PASSWORD, password);

        // Keeps the RealmHelper user name in step with the saved login; clearPin sets it back to
        // null.
        RealmHelper.setUserName(userName);
    }

    public void savePassword(String password) {
        securePrefs.put(PASSWORD, password);
    }

    public void setTermsAccepted(boolean accepted) {
        SharedPreferences.Editor preferencesEditor = getPrefs().edit();
        preferencesEditor.putBoolean(TERMS_ACCEPT, accepted);
        preferencesEditor.apply();
    }

    public void setTermsResponse(String response) {
        SharedPreferences.Editor preferencesEditor = getPrefs().edit();
        preferencesEditor.putString(TERMS_RESPONSE, response);
        preferencesEditor.apply();
    }

    @Nullable
    public String getTermsResponse() {
        return getPrefs().getString(TERMS_RESPONSE, null);
    }

    public boolean isTermsNotAccepted() {
        // True when the acceptance flag was never stored.
        return  !getPrefs().getBoolean(TERMS_ACCEPT, false);
    }

    private SharedPreferences getPrefs() {
        // Opened on each call from the component context. It is the same file name the secure
        // store uses.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isUnregisterUserTc() {
        // Defaults to true when never set.
        return getPrefs().getBoolean(UNREGISTER_USER_TC, true);
    }

    public void setUnregisterUserTc(boolean accepted) {
        getPrefs().edit().putBoolean(UNREGISTER_USER_TC, accepted).apply();
    }

    public boolean hasSeenCoachmarks() {
        boolean retVal = false;
        // Always false when the COACHMARKS config section is missing. Registered and unregistered
        // users are tracked under separate keys.
        if (ConfigurationManager.getInstance().getSectionConfig("COACHMARKS") != null) {
            if (isUnregisteredUser()) {
                retVal = getPrefs().getBoolean(SEEN_COACHMARKS_UNREG, false);
            } else {
                retVal = getPrefs().getBoolean(SEEN_COACHMARKS, false);
            }
        }

        return retVal;
    }

    public void setSeenCoachmarks(boolean seenCoachmarks) {
        if (isUnregisteredUser()) {
            SharedPreferences.Editor preferencesEditor = getPrefs().edit();
            // For unregistered users, "seen" is stored as true only if their terms flag is also
            // true.
            preferencesEditor.putBoolean(SEEN_COACHMARKS_UNREG, (isUnregisterUserTc() && seenCoachmarks));
            preferencesEditor.apply();
        } else {
            SharedPreferences.Editor preferencesEditor = getPrefs().edit();
            preferencesEditor.putBoolean(SEEN_COACHMARKS, seenCoachmarks);
            preferencesEditor.apply();
        }
    }

    public boolean hasHeatStickAnswer() {
        // -1 is the stored default and means the question was never answered.
        return getHowManyHeatSticks() != -1;
    }

    public boolean isProfilingTutorialComplete() {
        return getPrefs().getBoolean(PROFILING_TUTORIAL_COMPLETE, false);
    }

    public void setProfilingTutorialComplete(boolean value) {
        getPrefs().edit().putBoolean(PROFILING_TUTORIAL_COMPLETE, value).apply();
    }

    public int getHowOftenSmokeAnswer() {
        return getPrefs().getInt(HOW_OFTEN_SMOKE_ANSWER, -1);
    }

    public void setHowOftenSmokeAnswer(int value) {
        getPrefs().edit().putInt(HOW_OFTEN_SMOKE_ANSWER, value).apply();
    }

    public boolean isProfilingDone() {
        boolean withHeatSticks = getHowManyHeatSticks() != -1;
        // Profiling counts as done if the heat-stick answer exists or there is no combustible
        // consumption.
        return withHeatSticks || !DevelopmentPresenterImpl.hasCombustibleConsumption();
    }

    public int getHowManyHeatSticks() {
        return getPrefs().getInt(HOW_MANY_HEAT_STICKS, -1);
    }

    public void setHowManyHeatSticks(int value) {
        getPrefs().edit().putInt(HOW_MANY_HEAT_STICKS, value).apply();
    }

    public boolean hasInterests() {
        return getInterestIds() != null;
    }

    /**
     * Returns null when nothing is stored. A non-numeric entry would make Integer.parseInt throw.
     */
    @Nullable
    public Set<Integer> getInterestIds() {
        Set<Integer> resultSet = null;
        Set<String> strings = getPrefs().getStringSet(INTERESTS_ANSWER_ID, null);
        if (strings != null) {
            resultSet = new HashSet<>();
            for (String s : strings) {
                resultSet.add(Integer.parseInt(s));
            }
        }
        return resultSet;
    }

    public void setInterestIds(Set<Integer> value) {
        Set<String> resultSet = null;
        // A null or empty set is stored as null, which removes the key. After setInterestIds of an
        // empty set, hasInterests returns false.
        if (value != null && !value.isEmpty()) {
            resultSet = new HashSet<>();
            for (Integer s : value) {
                resultSet.add(s.toString());
            }
        }
        getPrefs().edit().putStringSet(INTERESTS_ANSWER_ID, resultSet).apply();
        AnalyticsTracker.getInstance().updateUserInterests();
    }

    @Deprecated
    public boolean isLegacyEnabled() {
        // Always true, whatever is stored.
        return true;
    }

    /**
     * Returns false only when the INTRO section exists, its should_show value reads as "true", and
     * the intro has not been marked shown. For example, a missing section, should_show false, or
     * INTRO_SHOWN set each give true.
     */
    public boolean shouldShowIntro() {
        Map<String, Object> config = ConfigurationManager.getInstance().getSectionConfig("INTRO");
        if (config != null) {
            Object shouldShowObject = config.get("should_show");
            boolean shouldShow = shouldShowObject != null && Boolean.parseBoolean(String.valueOf(shouldShowObject));
            return !shouldShow || getPrefs().getBoolean(INTRO_SHOWN, false);
        } else {
            return true;
        }
    }

    @Deprecated
    public void setLegacyFlag(boolean legacy) {
    }

    public void setIntroShown(boolean value) {
        getPrefs().edit().putBoolean(INTRO_SHOWN, value).apply();
    }

    public boolean hasConnectedDevice() {
        // True when DeviceManager reports at least one device.
        return !DeviceManager.getInstance().getAllDevices().isEmpty();
    }

    public boolean isPairingSkipped() {
        return getPrefs().getBoolean(PAIRING_SKIPPED, false);
    }

    public void setPairingSkipped(boolean value) {
        getPrefs().edit().putBoolean(PAIRING_SKIPPED, value).apply();
    }

    public void clearLastActivity() {
        // Zeroing the field and removing the key together makes the next isPinExpired read 0, so
        // the PIN counts as expired.
        lastActivityTime = 0;
        SharedPreferences.Editor preferencesEditor = getPrefs().edit();
        preferencesEditor.remove(LAST_TIMESTAMP);
        preferencesEditor.apply();
    }

    public void markActivityNow() {
        // The in-memory time and the stored time share one value, so a new process restores the
        // same starting point for expiry.
        lastActivityTime = System.currentTimeMillis();
        SharedPreferences.Editor preferencesEditor = getPrefs().edit();
        preferencesEditor.putLong(LAST_TIMESTAMP, lastActivityTime);
        preferencesEditor.apply();
    }

    public void disableTimeout() {
        lastActivityTime = Long.MAX_VALUE;
    }

    public String getUserName() {
        return securePrefs.getString(LAST_USER);
    }

    public String getPassword() {
        return securePrefs.getString(PASSWORD);
    }

    /**
     * Parsed from JSON once and cached. On a parse error the field stays null, so the next call
     * tries again.
     */
    @Nullable
    public AccessToken getAuthToken() {
        if (authToken == null) {
            String savedAuthToken = getPrefs().getString(AUTH_TOKEN, null);
            if (savedAuthToken != null) {
                try {
                    Gson gson = new Gson();
                    authToken = GsonInstrumentation.fromJson(gson, savedAuthToken, AccessToken.class);
                    Log.d(TAG, "Authentication token restored from preferences.");
                } catch (JsonParseException e) {
                    Log.e(TAG, "Can't parse authentication token.", e);
                }
            } else {
                Log.i(TAG, "Authentication token wasn't saved before.");
            }
        }
        return authToken;
    }

    public void setAuthToken(AccessToken authToken) {
        this.authToken = authToken;
        Gson gson = new Gson();
        String authTokenSerialized = GsonInstrumentation.toJson(gson, authToken);
        // commit() writes synchronously, so the token is on disk before this returns.
        getPrefs().edit().putString(AUTH_TOKEN, authTokenSerialized).commit();
        Log.d(TAG, "Authentication token saved to preferences.");
    }

    public void setProgressMessage(String message) {
        progressMessage = message;
        Log.d(TAG, "Progress message set: " + message);
        // A null message removes the key. getProgressMessage then rereads the file and also
        // returns null.
        getPrefs().edit().putString(PROGRESS_MESSAGE, message).apply();
    }

    public String getProgressMessage() {
        if (progressMessage == null) {
            progressMessage = getPrefs().getString(PROGRESS_MESSAGE, null);
        }
        return progressMessage;
    }

    public boolean isFingerprintEnabled() {
        // Rereads the file on each call, using the last value set in this process as the default
        // when the key is absent.
        fingerprintEnabled = getPrefs().getBoolean(TOUCH_ID_SWITCH, fingerprintEnabled);
        return fingerprintEnabled;
    }

    public void setFingerprintEnabled(boolean enabled) {
        Log.d(TAG, "fingerprintEnabledByUser set: " + enabled);
        fingerprintEnabled = enabled;
        getPrefs().edit().putBoolean(TOUCH_ID_SWITCH, fingerprintEnabled).apply();
        AnalyticsTracker.getInstance().updateTouchId();
    }

    public void setLanguage(String language) {
        getPrefs().edit().putString(LANGUAGE, language).apply();
    }

    @Nullable
    public String getLanguage() {
        return getPrefs().getString(LANGUAGE, null);
    }

    public void setNotificationN8Shown(boolean value) {
        getPrefs().edit().putBoolean(NOTIFICATION_N8_SHOWN, value).apply();
    }

    public boolean isNotificationN8Shown() {
        return getPrefs().getBoolean(NOTIFICATION_N8_SHOWN, false);
    }

    public boolean isNotificationEnabled() {
        // Defaults to true when never set.
        return getPrefs().getBoolean(NOTIFICATION_ENABLED, true);
    }

    public void setNotificationEnabled(boolean isEnabled) {
        getPrefs().edit().putBoolean(NOTIFICATION_ENABLED, isEnabled).apply();
        AnalyticsTracker.getInstance().updateNotificationApp();
    }

    public boolean hasSubmittedSurvey(String guid) {
        Set<String> guids = getSubmittedSurveys();
        return (guids != null && guids.contains(guid));
    }

    /**
     * Adding a guid that is already present leaves the set unchanged but still rewrites it.
     */
    public void markSurveySubmitted(String guid) {
        Set<String> guids = getSubmittedSurveys();
        if (guids == null) {
            guids = new HashSet<>();
        } else {
            // the stored set must not be modified in place
            guids = new HashSet<>(guids);
        }

        guids.add(guid);
        getPrefs().edit().putStringSet(SUBMITTED_SURVEYS_GUID, guids).apply();
    }

    public void clearSubmittedSurveys() {
        // Storing null removes the key, so hasSubmittedSurvey returns false for every guid
        // afterwards.
        getPrefs().edit().putStringSet(SUBMITTED_SURVEYS_GUID, null).apply();
    }


    private Set<String> getSubmittedSurveys() {
        return getPrefs().getStringSet(SUBMITTED_SURVEYS_GUID, null);
    }

    public boolean hasSubmittedQuestion(String guid) {
        Set<String> guids = getSubmittedQuestions();
        return (guids != null && guids.contains(guid));
    }

    public void markQuestionSubmitted(String guid) {
        Set<String> guids = getSubmittedQuestions();
        if (guids == null) {
            guids = new HashSet<>();
        } else {
            // the stored set must not be modified in place
            guids = new HashSet<>(guids);
        }

        guids.add(guid);
        getPrefs().edit().putStringSet(SUBMITTED_QUESTIONS_GUID, guids).apply();
    }

    public void clearSubmittedQuestions() {
        // Removes the key, so every hasSubmittedQuestion call returns false until a new question
        // is marked.
        getPrefs().edit().putStringSet(SUBMITTED_QUESTIONS_GUID, null).apply();
    }

    private Set<String> getSubmittedQuestions() {
        return getPrefs().getStringSet(SUBMITTED_QUESTIONS_GUID, null);
    }

    public void saveTimestamp(String preference) {
        // The key is chosen by the caller; isTimestampExpired reads it back under the same name.
        getPrefs().edit().putLong(preference, System.currentTimeMillis()).apply();
    }

    /**
     * The interval always comes from the BLE error notification config item in minutes, defaulting
     * to 60, whatever key is passed. For example, 30 gives 1800000 ms, and a key never saved reads
     * 0, so it counts as expired.
     */
    public boolean isTimestampExpired(String preference) {
        final double ONE_MINUTE_MILLISECONDS = 60000d;
        long now = System.currentTimeMillis();
        long prev = getPrefs().getLong(preference, 0);
        Double count = CollectionUtils.convert(ConfigurationManager.getInstance().getConfigItem("BLE_ERROR_NOTIFICATION_INTERVAL_M"), Double.class);
        count = (count == null ? 60.0 : count) * ONE_MINUTE_MILLISECONDS;
        return (now - prev) > count;
    }

    public void setDeviceRegistered(boolean registered) {
        // Written with commit(), so the flag is on disk before this returns.
        getPrefs().edit().putBoolean(DEVICE_REGISTERED, registered).commit();
    }

    public boolean isDeviceRegistered() {
        return getPrefs().getBoolean(DEVICE_REGISTERED, false);
    }

    /**
     * The address the device data is uploaded to (TaskScheduler); null until the backend gives one.
     */
    @Nullable
    public String getBleUploadLink() {
        return getPrefs().getString(S3_BLE_UPLOAD_LINK, null);
    }

    public void setBleUploadLink(String link) {
        // Passing null removes the key, so getBleUploadLink returns null again.
        getPrefs().edit().putString(S3_BLE_UPLOAD_LINK, link).apply();
    }

    public void setLastContentUpdateTime(long value){
        getPrefs().edit().putLong(LAST_CONTENT_UPDATE_TIME,value).apply();
    }

    public long getLastContentUpdateTime(){
        // Returns 0 when never set.
        return getPrefs().getLong(LAST_CONTENT_UPDATE_TIME, 0);
    }

    public void setLastContentIdModifyTime(long lastContentIdModifyTime) {
        // Written synchronously with commit(). The getter's default of -1 tells an unset value
        // apart from a stored 0.
        getPrefs().edit().putLong(LAST_CONTENT_ID_MODIFY_TIME, lastContentIdModifyTime).commit();
    }

    public long getLastContentIdModifyTime() {
        return getPrefs().getLong(LAST_CONTENT_ID_MODIFY_TIME, -1);
    }
}
