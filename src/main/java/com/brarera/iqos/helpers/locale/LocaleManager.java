/*
 * Picks the app language and applies it as the process default locale and to a context's
 * resources. A language saved in AppPreferences wins. Otherwise the device language is used if the
 * config's custom map has it as a key, then DEFAULT_LOCALIZATION, then the UK locale's language.
 * The result is cached and returned by getLanguage.
 */
package com.brarera.iqos.helpers.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Locale;

public class LocaleManager extends ComponentBase {

    private static final String FALLBACK_LANGUAGE = Locale.UK.getLanguage();
    private static LocaleManager instance;
    /**
     * Set by init(Context) and read by getDeviceLocale. While it is null the device locale is
     * unknown, so resolution falls back to the default language.
     */
    private Context appContext;
    private String language;

    public void init(Context context) {
        this.appContext = context;

        String language = AppPreferences.getInstance().getLanguage();

        if (language != null) {
            this.language = language;
            // Locale.setDefault changes the default locale for the whole process.
            Locale.setDefault(new Locale(this.language));
        } else {
            this.language = resolveLanguage();
            if (this.language != null) {
                Locale.setDefault(new Locale(this.language));
            }
        }

    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    public String getLanguage() {
        return language;
    }

    private Locale getDeviceLocale() {
        Locale locale = null;
        if (appContext != null) {
            Resources resources = appContext.getResources();
            if (resources != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N the configuration holds a locale list, and its first entry is
                    // the user's top choice.
                    locale = resources.getConfiguration().getLocales().get(0);
                } else {
                    //noinspection deprecation
                    locale = resources.getConfiguration().locale;
                }
            }
        }

        return locale;
    }

    private String resolveLanguage() {
        Locale defaultLocale = getDeviceLocale();
        if (defaultLocale != null) {
            HashMap<String, Object> customMap = ConfigurationManager.getInstance().getCustomMap();
            // For example, a device locale of fr_FR with "fr" in the custom map yields "fr"; if
            // "fr" is absent, getDefaultLanguage decides.
            if (customMap != null && customMap.containsKey(defaultLocale.getLanguage())) {
                return defaultLocale.getLanguage();
            }
        }

        return getDefaultLanguage();
    }

    /**
     * Resolves the language again (a language saved since start wins) and sets it on the
     * context's resources.
     */
    public void applyLocale(Context context) {
        init(context.getApplicationContext());
        if (language != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(new Locale(language));
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public String getDefaultLanguage() {
        Object configItem = ConfigurationManager.getInstance().getConfigItem("DEFAULT_LOCALIZATION");
        // A missing, non-string or empty DEFAULT_LOCALIZATION yields "en", so this never returns
        // null.
        return (configItem instanceof String && !((String) configItem).isEmpty()) ?
                (String) configItem :
                FALLBACK_LANGUAGE;
    }


    @Override
    public void reset() {
        // Dropping the instance makes the next getInstance build a fresh manager with no context
        // or language.
        clear();
        instance = null;
    }

}
