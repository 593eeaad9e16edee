/*
 * Provides build and feature switches as static methods. All of them except hasActiveDebugOption
 * return fixed values, so this build acts as the Fr locale store build with the optional modes
 * off.
 */
package com.brarera.iqos.helpers;

import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.main.activities.debug.DebugModeSettings;

public class FeatureFlags {
    /**
     * Private so the class is used only through its static methods.
     */
    private FeatureFlags() {
    }

    public static boolean isFrLocale() {
        // Compares two equal literals, so this is always true; every other locale check below
        // compares a different literal with Fr and is always false.
        return "Fr".equals("Fr");
    }

    public static boolean isGtLocale() {
        return "Gt".equals("Fr");
    }

    public static boolean isCoLocale() {
        return "Co".equals("Fr");
    }

    public static boolean isRuLocale() {
        return "Ru".equals("Fr");
    }

    public static boolean isUaLocale() {
        return "Ua".equals("Fr");
    }

    public static boolean isCzLocale() {
        return "Cz".equals("Fr");
    }

    public static boolean isSkLocale() {
        return "Sk".equals("Fr");
    }

    public static boolean isJpLocale() {
        return "Jp".equals("Fr");
    }

    public static boolean isChLocale() {
        return "Ch".equals("Fr");
    }

    public static boolean isRoLocale() {
        return "Ro".equals("Fr");
    }

    public static boolean isKrLocale() {
        return "Kr".equals("Fr");
    }

    public static boolean isKzLocale() {
        return "Kz".equals("Fr");
    }

    public static boolean isPmiLocale() {
        return "Pmi".equals("Fr");
    }

    public static boolean isDevStore() {
        // Each store check compares its own name with STORE, so these four are false and only
        // isStoreBuild returns true.
        return "DEV".equals("STORE");
    }

    public static boolean isStagingStore() {
        return "STAGING".equals("STORE");
    }

    public static boolean isQasStore() {
        return "QAS".equals("STORE");
    }

    public static boolean isPrdStore() {
        return "PRD".equals("STORE");
    }

    public static boolean isLegacyBuild() {
        return false;
    }

    public static boolean isFlagOff() {
        return false;
    }

    /**
     * Apart from isFrLocale and isStoreBuild, this is the only fixed flag that returns true.
     */
    public static boolean isAlwaysOn() {
        return true;
    }

    public static boolean isStoreBuild() {
        return "STORE".equals("STORE");
    }

    public static boolean isFeatureV() {
        return false;
    }

    public static boolean isFeatureW() {
        return false;
    }

    /**
     * Returns whether the stored debug mode settings exist and are enabled.
     */
    public static boolean hasActiveDebugOption() {
        // Read from device preferences on each call, so unlike the fixed flags this can change at
        // runtime; missing settings count as disabled.
        DebugModeSettings debugSettings = DevicePreferences.getInstance().getDebugModeSettings();
        return null == debugSettings ? false : debugSettings.isEnabled();
    }

    /**
     * Same as {@link #isFeatureW()}.
     */
    public static boolean isFeatureWEnabled() {
        // Delegates rather than repeating the value, so changing isFeatureW also changes this
        // method.
        return FeatureFlags.isFeatureW();
    }

    public static boolean isFeatureZ() {
        return false;
    }

    /**
     * Fixed for the store build: no demo, offline or single-user mode, internal storage only, and
     * the session, profile and pairing flows run in full.
     */
    public static boolean isDemoMode() {
        return false;
    }

    public static boolean isOfflineMode() {
        return false;
    }

    /**
     * Same as {@link #isOfflineMode()}.
     */
    public static boolean isOfflineModeEnabled() {
        // Because isOfflineMode is false, this method and isOfflineNavigationAllowed are false
        // too; changing isOfflineMode flips all three.
        return isOfflineMode();
    }

    /**
     * Same as {@link #isOfflineMode()}.
     */
    public static boolean isOfflineNavigationAllowed() {
        return isOfflineMode();
    }

    public static boolean isBackgroundSyncDisabled() {
        return false;
    }

    public static boolean isSingleUserMode() {
        return false;
    }

    public static boolean useExternalStorage() {
        return false;
    }

    public static boolean useExternalCache() {
        return false;
    }

    public static boolean shouldSuppressPopups() {
        return false;
    }

    public static boolean shouldKeepActivity() {
        return false;
    }

    public static boolean isProfileLoadSkipped() {
        return false;
    }

    public static boolean isConfigReportEnabled() {
        return false;
    }

    public static boolean isBluetoothOnlyPairing() {
        return false;
    }

    public static boolean usesCodentify() {
        return false;
    }

    public static boolean allowsLocalUnregister() {
        return false;
    }
}
