/*
 * Holds a string table loaded from a map and serves lookups, with ConfigurationManager first
 * turning the requested key into the table key.
 */
package com.brarera.iqos.helpers.strings;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper for managing application strings
 */
public class StringResources extends ComponentBase {

    private static StringResources instance;
    private HashMap<String, String> strings;

    public StringResources() {

    }

    public static StringResources getInstance() {
        if (instance == null) {
            instance = new StringResources();
        }
        return instance;
    }

    @Override
    public void init() {
        super.init();
        // A fresh map is created on each call, so load discards everything loaded before.
        this.strings = new HashMap<>();
    }

    @Override
    public void reset() {
        clear();
        instance = null;
    }

    public Map<String, String> getStrings() {
        // Returns the live map, not a copy.
        return this.strings;
    }

    public void load(HashMap<String, Object> strings) {
        init();
        for (Map.Entry<String, Object> entry : strings.entrySet()) {
            // Each value is cast to String; a non-String value throws ClassCastException and stops
            // the copy part-way.
            this.strings.put(entry.getKey(), (String) entry.getValue());
        }
    }

    public String getString(String stringKey) {
        return strings.get(ConfigurationManager.getInstance().getConfigByKey(stringKey));
    }

}
