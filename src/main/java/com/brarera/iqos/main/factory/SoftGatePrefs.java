/*
 * Keeps the soft gate state in default SharedPreferences: the last recorded launch time and
 * whether the first login is done. shouldShowSoftGate combines these with the configured interval,
 * and it returns false until recordLaunchTime has run.
 */
package com.brarera.iqos.main.factory;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brarera.iqos.helpers.config.ConfigurationManager;

public class SoftGatePrefs {

    private static final String launchTimeKey = "SOFT_GATE_LAUNCH_TIME";
    private static final String firstLoginKey = "IS_FIRST_LOGIN_DONE";

    public static void recordLaunchTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(launchTimeKey, System.currentTimeMillis()).apply();
    }

    public static void clearSoftGate(Context context) {
        // commit writes synchronously, unlike the apply used by the setters, so both keys are gone
        // when this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(launchTimeKey).remove(firstLoginKey).commit();
    }

    private static long getLaunchTime(Context context) {
        // Defaulting to Long.MAX_VALUE makes now minus launch time negative, so the interval check
        // fails until a launch is recorded.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(launchTimeKey, Long.MAX_VALUE);
    }

    private static boolean isFirstLoginDone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(firstLoginKey, false);
    }

    public static void setFirstLoginDone(Context context, boolean val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(firstLoginKey, val).apply();
    }

    public static boolean shouldShowSoftGate(Context context) {
        Object interval = ConfigurationManager.getInstance().getConfigItem("SOFT_GATE_TIME_INTERVAL");
        Long i = 0L;
        // configured interval is in minutes
        if (interval instanceof String) {
            // For example "5" gives 5 * 60 * 1000 = 300000 ms; a missing or non-String value
            // leaves 0, which turns the gate off.
            i = Long.parseLong((String)interval) * 60 * 1000;
        }

        return
                !isFirstLoginDone(context)
                && i != 0
                && System.currentTimeMillis() - getLaunchTime(context) >= i;
    }
}
