/*
 * deleteConfigIfNeeded is the entry point. shouldDeleteConfig compares the stored last version
 * code with a minimum chosen by locale and store. When the stored code is lower, the static
 * deleteConfiguration removes the downloaded archive and the current configuration folder and
 * resets related preferences, and then the debug mode settings are cleared. deleteConfiguration is
 * public and static, so it can also be called directly with any Context. The debug reset happens
 * only through deleteConfigIfNeeded.
 */
package com.brarera.iqos.helpers.config;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brarera.iqos.data.DataSource;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.device.DevicePreferences;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the downloaded configuration when the last stored version code is below
 * the minimal version code required for the current locale and store.
 */
public class ConfigDeleter {
    private static final String TAG = ConfigDeleter.class.getSimpleName();

    private final Application application;

    public ConfigDeleter(Application application) {
        this.application = application;
    }

    /**
     * Gets minimal version of Android application for which configuration is valid.
     *
     * @return minimal version of Android application for which configuration is valid
     */
    private int getMinVersionCode() {
        // Locale checks run in order and the first match wins. A locale or store with no entry
        // keeps 0.
        int minVersionCode = 0;

        if (FeatureFlags.isChLocale()) {
            if (FeatureFlags.isQasStore()) {
                minVersionCode = 62;
            } else if (FeatureFlags.isPrdStore()) {
                minVersionCode = 30;
            }
        } else if (FeatureFlags.isCzLocale()) {
            if (FeatureFlags.isQasStore()) {
                minVersionCode = 37;
            } else if (FeatureFlags.isPrdStore()) {
                minVersionCode = 16;
            }
        } else if (FeatureFlags.isJpLocale()) {
            if (FeatureFlags.isQasStore()) {
                minVersionCode = 21;
            } else if (FeatureFlags.isPrdStore()) {
                minVersionCode = 19;
            }
        } else if (FeatureFlags.isKrLocale()) {
            if (FeatureFlags.isQasStore()) {
                minVersionCode = 16;
            }
        } else if (FeatureFlags.isPmiLocale()) {
            // The PMI locale uses 48 regardless of store.
            minVersionCode = 48;
        } else if (FeatureFlags.isRuLocale()) {
            if (FeatureFlags.isQasStore()) {
                minVersionCode = 13;
            } else if (FeatureFlags.isPrdStore()) {
                minVersionCode = 10;
            }
        } else if (FeatureFlags.isFrLocale()) {
            if (FeatureFlags.isQasStore()) {
                minVersionCode = 4;
            }
        } else if (FeatureFlags.isUaLocale()) {
            if (FeatureFlags.isQasStore()) {
                minVersionCode = 3;
            }
        } else if (FeatureFlags.isCoLocale()) {
            if (FeatureFlags.isPrdStore()) {
                minVersionCode = 8;
            }
        }


        // For example, the CZ locale on the PRD store gives 16, so a stored last version code of
        // 15 leads to deletion and 16 does not.
        return minVersionCode;
    }

    public void deleteConfigIfNeeded() {
        if (shouldDeleteConfig()) {
            Log.i(TAG, "Need to delete downloaded configuration");

            deleteConfiguration(application);

            clearDebugCallback();
        } else {
            Log.d(TAG, "Config deletion is not needed");
        }
    }

    /**
     * Determines if we must delete all old configuration and downloads.
     *
     * @return true - when configuration must be deleted, otherwise false
     */
    private boolean shouldDeleteConfig() {
        final int minVersionCode = getMinVersionCode();

        Log.d(TAG, "Should delete configuration before version code: " + minVersionCode);

        final int lastVersionCode = DevicePreferences.getInstance().getLastVersionCode();

        Log.d(TAG, "Last version code: " + lastVersionCode);

        // With a minimum of 0, deletion happens only when the stored code is negative.
        return lastVersionCode < minVersionCode;
    }

    /**
     * Deletes all application downloaded configuration files.
     *
     * @param context The context to use.
     */
    public static void deleteConfiguration(Context context) {
        final DevicePreferences preferences = DevicePreferences.getInstance();
        // The archive step runs only when a package is recorded. The package record is cleared
        // even when its file was already gone.
        final DataSource downloadedDataSource = preferences.getPackage();

        // deleting archive
        if (downloadedDataSource != null) {
            Log.d(TAG, "Configuration archive loaded. Deleting");

            final File dataSourceFile = downloadedDataSource.getFile();

            if (dataSourceFile != null) {
                if (dataSourceFile.exists()) {
                    dataSourceFile.delete();
                }
            }

            preferences.setPackage(null);
        }

        // deleting downloaded configuration
        final File downloadedConfigPath = new File(context.getFilesDir(), ConfigFileManager.getCurrentFolder(context));

        if (downloadedConfigPath.exists()) {
            Log.d(TAG, "Config directory exist. Deleting");

            try {
                org.apache.commons.io.FileUtils.deleteDirectory(downloadedConfigPath);
            } catch (IOException e) {
                Log.e(TAG, "Failed to delete configuration directory", e);
            }
        }

        preferences.clearConfUpdateTime();
        // After the update time is cleared and the embedded-configuration flag is set,
        // ConfigState.reset drops the cached validation state both in memory and in preferences.
        preferences.setUseEmbeddedConf(true);

        ConfigState.reset();
    }

    private static void clearDebugCallback() {
        final DevicePreferences preferences = DevicePreferences.getInstance();

        preferences.setDebugModeSettings(null);
    }
}
