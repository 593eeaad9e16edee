/*
 * Both public methods test the same three AppPreferences conditions, so isProfileCompleted returns
 * true exactly when createOverlay returns null.
 */
package com.brarera.iqos.main.fragments.startup;

import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment;

/**
 * Decides whether the consumer profile is complete after login and which profiling screen the
 * main screen shows over its content until it is.
 */
public final class StartupRouter {

    /**
     * Private constructor: only the static methods are used.
     */
    private StartupRouter() {
    }

    /**
     * The profile is complete when the profiling questions are answered, the interests are chosen
     * and a device is paired or pairing was skipped.
     */
    public static boolean isProfileCompleted() {
        AppPreferences preferences = AppPreferences.getInstance();
        return preferences.isProfilingDone() && preferences.hasInterests() && isPairingDone(preferences);
    }

    /**
     * Returns the screen of the first missing profile step, or null when none is missing.
     */
    public static BaseFragment createOverlay(GlobalActivity activity) {
        AppPreferences preferences = AppPreferences.getInstance();
        // The steps are checked in a fixed order and the first missing one wins; with profiling
        // done but no interests and no device, INTERESTS is returned, not PROFILING_DEVICE.
        if (!preferences.isProfilingDone()) {
            return ScreenFactory.create("PROFILING_PROGRESS_BAR");
        } else if (!preferences.hasInterests()) {
            return ScreenFactory.create("INTERESTS");
        } else if (!isPairingDone(preferences)) {
            return ScreenFactory.create("PROFILING_DEVICE");
        }
        return null;
    }

    private static boolean isPairingDone(AppPreferences preferences) {
        // Skipping pairing counts the same as having a connected device.
        return preferences.isPairingSkipped() || preferences.hasConnectedDevice();
    }
}
