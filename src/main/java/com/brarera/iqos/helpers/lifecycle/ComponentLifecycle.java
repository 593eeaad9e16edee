/*
 * Drives the shared components through their lifecycle in a fixed order: attach then init at
 * application start, locale resolution once config is ready, and stop then detach on release. Each
 * step walks the same set of singletons through getInstance.
 */
package com.brarera.iqos.helpers.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;

public class ComponentLifecycle {

    /**
     * Attaches and initialises every component at application start, before the config is loaded.
     */
    public static void init(Context context) {
        attachAll(context);
        // Attaching first gives each component its context before init runs.
        initAll();
    }

    /**
     * Runs once the config is loaded: the language is resolved now, since the custom map and
     * DEFAULT_LOCALIZATION come from the config.
     */
    public static void start() {
        LocaleManager localeManager = LocaleManager.getInstance();
        // getContext returns the context given to attachAll, so init must run before start.
        // LocaleManager defines only init(Context), so the init() call in initAll reaches the
        // empty ComponentBase hook, and the language is set here instead.
        localeManager.init(localeManager.getContext());
    }

    public static void release(Context context) {
        // Components stop while they still hold their context; detaching follows.
        stopAll();
        detachAll(context);
    }

    public static void initAll() {
        // ConsumerDataStore is attached, stopped, cleared and detached, but it is not initialised
        // here.
        ContentStore.getInstance().init();
        MediaManager.getInstance().init();
        DevicePreferences.getInstance().init();
        AppPreferences.getInstance().init();
        LocaleManager.getInstance().init();
    }

    public static void attachAll(Context context) {
        ConsumerDataStore.getInstance().attach(context);
        ContentStore.getInstance().attach(context);
        MediaManager.getInstance().attach(context);
        DevicePreferences.getInstance().attach(context);
        AppPreferences.getInstance().attach(context);
        LocaleManager.getInstance().attach(context);
    }

    public static void detachAll(Context context) {
        // Each component drops its context only if it equals the one passed in.
        ConsumerDataStore.getInstance().detach(context);
        ContentStore.getInstance().detach(context);
        MediaManager.getInstance().detach(context);
        DevicePreferences.getInstance().detach(context);
        AppPreferences.getInstance().detach(context);
        LocaleManager.getInstance().detach(context);
    }

    public static void setCurrentActivity(Activity activity) {
        ComponentBase.setCurrentActivity(activity);
    }

    public static void clearAll() {
        ConsumerDataStore.getInstance().clear();
        ContentStore.getInstance().clear();
        MediaManager.getInstance().clear();
        DevicePreferences.getInstance().clear();
        AppPreferences.getInstance().clear();
        LocaleManager.getInstance().clear();
    }

    public static void stopAll() {
        ConsumerDataStore.getInstance().stop();
        ContentStore.getInstance().stop();
        MediaManager.getInstance().stop();
        DevicePreferences.getInstance().stop();
        AppPreferences.getInstance().stop();
        LocaleManager.getInstance().stop();
    }
}
