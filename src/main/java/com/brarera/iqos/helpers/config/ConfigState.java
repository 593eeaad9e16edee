/*
 * Holds configuration validation progress: collected text keys, style keys and a ConfigData,
 * persisted through DevicePreferences. getInstance restores the saved state once per process, and
 * every change saves the whole object again. reset wipes both the stored copy and the in-memory
 * instance, so the next getInstance starts empty.
 */
package com.brarera.iqos.helpers.config;

import com.brarera.iqos.data.ConfigData;
import com.brarera.iqos.helpers.device.DevicePreferences;

import java.util.ArrayList;
import java.util.List;

public class ConfigState {

    private static ConfigState instance;

    private List<String> textKeys;
    private List<String> styleKeys;
    private ConfigData config;

    public static synchronized ConfigState getInstance() {
        if (instance == null) {
            instance = DevicePreferences.getInstance().getConfigValidationState();
            if (instance == null)
                instance = new ConfigState();
        }
        return instance;
    }

    public static synchronized void reset() {
        DevicePreferences.getInstance().setConfigValidationState(null);
        instance = null;
    }

    private ConfigState() {}

    private void save() {
        DevicePreferences.getInstance().setConfigValidationState(this);
    }

    public boolean hasTextKeys() {
        // Null means no key has been added yet. For styles it also means none has been added since
        // clearStyleKeys.
        return textKeys != null;
    }

    public boolean hasStyleKeys() {
        return styleKeys != null;
    }

    public void clearStyleKeys() {
        if (hasStyleKeys()) {
            styleKeys = null;
            save();
        }
    }

    /**
     * Returns the field's own list, or null before the first addTextKey.
     */
    public List<String> getTextKeys() {
        return textKeys;
    }

    public List<String> getStyleKeys() {
        return styleKeys;
    }

    /**
     * Each add writes the whole state back to preferences, so a key survives a restart as soon as
     * it is added.
     */
    synchronized void addTextKey(String key) {
        if (textKeys == null)
            textKeys = new ArrayList<>();
        textKeys.add(key);
        save();
    }

    synchronized void addStyleKey(String key) {
        if (styleKeys == null)
            styleKeys = new ArrayList<>();
        styleKeys.add(key);
        save();
    }

    public ConfigData getConfig() {
        return config;
    }

    void setConfig(ConfigData config) {
        this.config = config;
        save();
    }
}
