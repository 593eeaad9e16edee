/*
 * Keeps device-level state in one private SharedPreferences file through a lazily created
 * singleton. The stored state covers a generated device GUID, configuration and DGT package
 * metadata and update times, first-run and consumer markers, debug settings, config validation
 * state, and notification ids and keys. Objects are stored as JSON and parsed again on each read,
 * except debug settings, which are also cached in memory. getPreferences needs the context
 * inherited from ComponentBase and returns null without it. Most methods use its result without a
 * null check, so the context must be set before they are called.
 */
package com.brarera.iqos.helpers.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.data.DataSource;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.GsonUtils;
import com.brarera.iqos.helpers.config.ConfigState;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.main.activities.debug.DebugModeSettings;
import com.brarera.store.PMIAPPM05400.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class DevicePreferences extends ComponentBase {
    /**
     * getInstance creates this on demand and reset sets it back to null.
     */
    private static DevicePreferences instance;
    private static final String PREFS_NAME = "iqosprefsdevice";
    private static final String KEY_USE_EMBEDDED_CONF = "use_embedded_conf";
    private static final String KEY_CONF_UPDATE_TIME = "conf_update_time_mills";
    private static final String KEY_DGT_UPDATE_TIME = "dgt_container_update_time_mills";
    private static final String KEY_CONF_BASE_NAME = "conf_base_name";
    private static final String KEY_DGT_BASE_NAME = "dgt_container_base_name";
    private static final String KEY_FIRST_RUN = "is_first_run";
    private static final String KEY_LAST_CONSUMER_ID = "last_consumer_id";
    private static final String KEY_DEVICE_GUID = "device_guid";
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_DGT_PACKAGE = "dgt_package";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_DEBUG_MODE_SETTINGS = "debug_mode_settings";
    private static final String KEY_CONFIG_VALIDATION_STATE = "config_validation_state";
    private static final String KEY_INSECURE_STORAGE_PATCHED = "was_insecure_storage_patched";
    private static final String KEY_NOTIFICATION_ID = "SHARED_PREFERENCES_NOTIFICATION_ID";
    private static final String KEY_SHOWED_NOTIFICATIONS = "SHARED_PREFERENCES_SHOWED_NOTIFICATIONS";

    /**
     * Caches the BLE check; null means it hasn't been computed yet.
     */
    private Boolean bleSupported = null;

    private DebugModeSettings debugModeSettings;

    private DevicePreferences() {
    }

    /**
     * Calls the base clear and drops the singleton, so the next getInstance builds a fresh object
     * with no cached BLE result or debug settings.
     */
    @Override
    public void reset() {
        clear();
        instance = null;
    }

    public static DevicePreferences getInstance() {
        if (instance == null) {
            instance = new DevicePreferences();
        }

        return instance;
    }

    private static final String logTag = DevicePreferences.class.getSimpleName();

    /**
     * The GUID is generated on the first call and then stored, so later calls read back the same
     * value for as long as this preferences file exists.
     */
    public String getDeviceGuid() {
        String guid = getPreferences().getString(KEY_DEVICE_GUID, null);

        if (guid == null) {
            guid = UUID.randomUUID().toString();
            getPreferences().edit().putString(KEY_DEVICE_GUID, guid).apply();
        }

        return guid;
    }

    /**
     * Returns true when the embedded config is in use, when the package file is missing, or when a
     * debug option is active. packageFile must not be null.
     */
    public boolean isConfigUpdateNeeded(File packageFile) {
        return isUsingEmbeddedConf() || !packageFile.exists() || FeatureFlags.hasActiveDebugOption();
    }

    /**
     * Defaults to true, so a fresh install reports the embedded config until false is stored.
     */
    public boolean isUsingEmbeddedConf() {
        return getPreferences().getBoolean(KEY_USE_EMBEDDED_CONF, true);
    }

    public void setUseEmbeddedConf(boolean useEmbeddedConf) {
        getPreferences().edit().putBoolean(KEY_USE_EMBEDDED_CONF, useEmbeddedConf).commit();
    }

    public long getConfUpdateTimeMillis() {
        return getPreferences().getLong(KEY_CONF_UPDATE_TIME, 0);
    }

    public long getDgtUpdateTimeMillis() {
        return getPreferences().getLong(KEY_DGT_UPDATE_TIME, 0);
    }

    /**
     * Prefers the update date inside the stored package. Without one, it returns the stored time
     * only if that time was recorded for the same base name. For example, stored base "a" with
     * time 1000 returns 1000 for "a" and 0 for "b".
     */
    public long getConfUpdateTime(String baseName) {
        DataSource source = getPackage();
        if (source != null && source.getUpdateDate() != null) {
            return source.getUpdateDate().getMillis();
        } else {
            String updateBaseName = getPreferences().getString(KEY_CONF_BASE_NAME, null);
            return updateBaseName != null && updateBaseName.equals(baseName) ? getConfUpdateTimeMillis() : 0;
        }
    }

    /**
     * Follows the same rule as getConfUpdateTime, using the DGT package and keys.
     */
    public long getDgtUpdateTime(String baseName) {
        DataSource source = getDgtPackage();
        if (source != null && source.getUpdateDate() != null) {
            return source.getUpdateDate().getMillis();
        } else {
            String updateBaseName = getPreferences().getString(KEY_DGT_BASE_NAME, null);
            return updateBaseName != null && updateBaseName.equals(baseName) ? getDgtUpdateTimeMillis() : 0;
        }
    }

    /**
     * Removes only the time and leaves the base name, so a matching name then reads the default of
     * 0.
     */
    public boolean clearConfUpdateTime() {
        return getPreferences().edit().remove(KEY_CONF_UPDATE_TIME).commit();
    }

    public boolean clearDgtUpdateTime() {
        return getPreferences().edit().remove(KEY_DGT_UPDATE_TIME).commit();
    }

    /**
     * The time and the base name are written in one edit so they stay paired for the base-name
     * check.
     */
    public void setConfUpdate(long time, String baseName) {
        getPreferences().edit().putLong(KEY_CONF_UPDATE_TIME, time).putString(KEY_CONF_BASE_NAME, baseName).apply();
    }

    public void setDgtUpdate(long time, String baseName) {
        getPreferences().edit().putLong(KEY_DGT_UPDATE_TIME, time).putString(KEY_DGT_BASE_NAME, baseName).apply();
    }

    public String getLastConsumerId() {
        return getPreferences().getString(KEY_LAST_CONSUMER_ID, null);
    }

    public void setLastConsumerId(String consumerId) {
        getPreferences().edit().putString(KEY_LAST_CONSUMER_ID, consumerId).apply();
    }

    public boolean isFirstRun() {
        return getPreferences().getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        getPreferences().edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    /**
     * The notification methods check this for null; the other methods dereference it directly.
     */
    public SharedPreferences getPreferences() {
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }

    /**
     * Opens the same file, using the context passed in instead of the component's own.
     */
    public SharedPreferences getPreferencesFor(Context context) {
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }

    /**
     * Throws if the localized map has no gmb_locale_code, because toString is called on the result
     * of the lookup.
     */
    public String getGmbLocaleCode() {
        return ConfigurationManager.getInstance().getLocalizedMap().get("gmb_locale_code").toString();
    }

    /**
     * Compares the two resolved strings, not the resource ids.
     */
    public boolean isMarketName(final int res) {
        return context.getString(R.string.marketName).equals(context.getString(res));
    }

    /**
     * Computed once per instance: the device needs API 18 (JELLY_BEAN_MR2) or later and the
     * FEATURE_BLUETOOTH_LE system feature.
     */
    public boolean isBleSupported() {
        if (bleSupported == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                bleSupported = true;
            } else {
                bleSupported = false;
            }
        }

        return bleSupported;
    }

    /**
     * A null source removes the stored package; commit writes the change before the method
     * returns.
     */
    public void setPackage(@Nullable DataSource source) {
        if (source == null) {
            getPreferences().edit().remove(KEY_PACKAGE).commit();
        } else {
            getPreferences().edit().putString(KEY_PACKAGE, GsonUtils.toJson(source)).commit();
        }
    }

    public void setDgtPackage(@Nullable DataSource source) {
        if (source == null) {
            getPreferences().edit().remove(KEY_DGT_PACKAGE).commit();
        } else {
            getPreferences().edit().putString(KEY_DGT_PACKAGE, GsonUtils.toJson(source)).commit();
        }
    }

    /**
     * The package is parsed again from JSON on every call, so changes to the returned object are
     * kept only if it is passed back to setPackage.
     */
    @Nullable
    public DataSource getPackage() {
        String json = getPreferences().getString(KEY_PACKAGE, null);

        return json != null ? GsonUtils.fromJson(json, DataSource.class) : null;
    }

    @Nullable
    public DataSource getDgtPackage() {
        String json = getPreferences().getString(KEY_DGT_PACKAGE, null);
        return json != null ? GsonUtils.fromJson(json, DataSource.class) : null;
    }

    /**
     * Stores the fixed value 15 as the last version code.
     */
    public void markVersionCode() {
        getPreferences().edit().putInt(KEY_LAST_VERSION_CODE, 15).apply();
    }

    public int getLastVersionCode() {
        return getPreferences().getInt(KEY_LAST_VERSION_CODE, 0);
    }

    /**
     * Preferences are read only while the cache is empty. A missing or unparsable entry leaves the
     * cache null, so the next call reads again.
     */
    @Nullable
    public DebugModeSettings getDebugModeSettings() {
        if (debugModeSettings == null) {
            String json = getPreferences().getString(KEY_DEBUG_MODE_SETTINGS, null);

            if (json != null) {
                try {
                    Gson gson = new Gson();
                    debugModeSettings = GsonInstrumentation.fromJson(gson, json, DebugModeSettings.class);
                    Log.d(logTag, "DebugModeSettings token restored from preferences");
                } catch (JsonParseException e) {
                    Log.e(logTag, "Can't parse DebugModeSettings", e);
                }
            } else {
                Log.i(logTag, "DebugModeSettings wasn't saved before");
            }
        }

        return debugModeSettings;
    }

    /**
     * The cache is updated at once and the value is saved in the background with apply; null
     * removes the stored entry.
     */
    public void setDebugModeSettings(DebugModeSettings debugModeSettings) {
        this.debugModeSettings = debugModeSettings;
        if (debugModeSettings == null) {
            getPreferences().edit().remove(KEY_DEBUG_MODE_SETTINGS).apply();
            Log.d(logTag, "DebugModeSettings removed from preferences");
        } else {
            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, debugModeSettings);

            getPreferences().edit().putString(KEY_DEBUG_MODE_SETTINGS, json).apply();
            Log.d(logTag, "DebugModeSettings saved to preferences");
        }
    }

    /**
     * A null state removes the stored entry; otherwise the state is saved as JSON through
     * GsonUtils.
     */
    public void setConfigValidationState(@Nullable ConfigState configState) {
        if (configState == null) {
            getPreferences().edit().remove(KEY_CONFIG_VALIDATION_STATE).apply();
        } else {
            getPreferences().edit().putString(KEY_CONFIG_VALIDATION_STATE, GsonUtils.toJson(configState)).apply();
        }
    }

    @Nullable
    public ConfigState getConfigValidationState() {
        String json = getPreferences().getString(KEY_CONFIG_VALIDATION_STATE, null);

        return json != null ? GsonUtils.fromJson(json, ConfigState.class) : null;
    }

    public boolean isInsecureStoragePatched() {
        return getPreferences().getBoolean(KEY_INSECURE_STORAGE_PATCHED, false);
    }

    public void markInsecureStoragePatched() {
        getPreferences()
                .edit()
                .putBoolean(KEY_INSECURE_STORAGE_PATCHED, true)
                .apply();
    }

    /**
     * Synchronized so that two callers on this instance can't read the same counter; commit saves
     * the new value before it is returned. Returns -1 when there are no preferences.
     */
    public synchronized int nextNotificationId() {
        int notificationId = -1;
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // With no stored value the result is 101, and a stored 41 gives 42, which is raised to
            // 100. Past Integer.MAX_VALUE the increment wraps to a negative number, which lies
            // outside 0 to 99 and is kept.
            int id = prefs.getInt(KEY_NOTIFICATION_ID, 100);
            notificationId = id + 1;
            //Ids from 0 to 99 restart at 100
            if (notificationId < 100 && notificationId >= 0) {
                notificationId = 100;
            }
            //Store as sync
            prefs.edit().putInt(KEY_NOTIFICATION_ID, notificationId).commit();
        }
        return notificationId;
    }

    /**
     * The set is read, copied, extended and written back. A null key or missing preferences do
     * nothing, and a key that is already present leaves the set as it was.
     */
    public void addShowedNotification(String key) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null && key != null) {
            Set<String> notificationsKeys = prefs.getStringSet(KEY_SHOWED_NOTIFICATIONS, null);
            if (notificationsKeys == null) {
                notificationsKeys = new HashSet<>();
            } else {
                //The set returned by SharedPreferences must not be modified
                notificationsKeys = new HashSet<>(notificationsKeys);
            }
            notificationsKeys.add(key);
            //Store as sync
            prefs.edit().putStringSet(KEY_SHOWED_NOTIFICATIONS, notificationsKeys).commit();
        }
    }

    /**
     * Replaces the whole stored set; a null set is ignored and does not clear the entry.
     */
    public void setShowedNotifications(Set<String> keys) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null && keys != null) {
            //Store as sync
            prefs.edit().putStringSet(KEY_SHOWED_NOTIFICATIONS, keys).commit();
        }
    }

    /**
     * Returns null when nothing has been stored or no preferences are available; a non-null set is
     * the one SharedPreferences returns.
     */
    public Set<String> getShowedNotifications() {
        SharedPreferences prefs = getPreferences();
        return prefs != null ? prefs.getStringSet(KEY_SHOWED_NOTIFICATIONS, null) : null;
    }

}
