/*
 * Gives read access to a configuration tree that Gson fills into one Configuration field.
 * getSection walks "->"-separated paths down nested maps, and getValue reads a single key from the
 * map it returns. The other getters return the underlying maps and lists themselves, casting
 * untyped entries to ArrayList or LinkedTreeMap. getCopytextFiles and getAssetsFiles scan every
 * style entry to collect file names. Every accessor dereferences configuration, so deserialization
 * must have set it first.
 */
package com.brarera.iqos.helpers.config2;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppConfig {

    private static final String logTag = AppConfig.class.getSimpleName();

    @SerializedName("configuration")
    private Configuration configuration;

    /**
     * A path that doesn't resolve gives null, and so does a key that is missing from an existing
     * section.
     */
    public Object getValue(String keyRules, String key) {
        Map map = getSection(keyRules);

        return map == null ? null : map.get(key);
    }

    public Map<String, Object> getSection(String keyRules) {
        Map<String, Object> result = null;
        if (keyRules != null) {
            // A path such as "a->b->c" resolves "a" as a top-level section, then descends into "b"
            // and then "c". If a level is missing, result becomes null and the next get throws.
            // The catch logs the exception and returns whatever result held at that point, which
            // is null for a missing level.
            if (keyRules.contains("->")) {
                try {
                    String[] parts = keyRules.split("->");

                    result = getSection(parts[0]);

                    for (int i = 1; i < parts.length; ++i) {
                        result = (Map<String, Object>) result.get(parts[i]);
                    }

                } catch (Exception e) {
                    Log.e(logTag, "Config path exception: " + keyRules, e);
                }
            } else {
                // A plain name is looked up directly in the top-level sections map.
                result = (Map<String, Object>) configuration.sections.get(keyRules);
            }
        }

        return result;
    }

    @Nullable
    public MediaLoaderConfig getMediaLoaderConfig() {
        return configuration.mediaLoaderConfig;
    }

    @Nullable
    public Object getVersion() {
        return configuration.version;
    }

    @Nullable
    public Object getTimestamp() {
        return configuration.timestamp;
    }

    public Set<String> getSectionNames() {
        return configuration.sections.keySet();
    }

    public HashMap<String, Object> getPrimarySections() {
        return configuration.primarySections;
    }

    public HashMap<String, Object> getSecondarySections() {
        return configuration.secondarySections;
    }

    public ArrayList getStringList(String key) {
        return (ArrayList) configuration.stringLists.get(key);
    }

    public ArrayList getNumberList(String key) {
        // Number lists are read from sectionMap, the same map that getSectionMap returns, not from
        // a separate list map.
        return (ArrayList) configuration.sectionMap.get(key);
    }

    public Map getSectionMap() {
        return configuration.sectionMap;
    }

    public ArrayList getArrayList(String key) {
        return (ArrayList) configuration.arrayLists.get(key);
    }

    public Set<String> getArrayListNames() {
        return configuration.arrayLists.keySet();
    }

    public HashMap<String, Object> getStyleSections() {
        return configuration.styleSections;
    }

    public LinkedTreeMap getStyleSection(String key) {
        return (LinkedTreeMap) configuration.styleMap.get(key);
    }

    public HashMap<String, Object> getStyleMap() {
        return configuration.styleMap;
    }

    /**
     * Collects the copytext_file value of every style entry except one equal to theme, so a null
     * theme excludes nothing. Each style entry must be a LinkedTreeMap that holds this key,
     * otherwise toString throws.
     */
    public Set<String> getCopytextFiles(String theme) {
        HashSet<String> files = new HashSet<>();
        for (String key : configuration.styleMap.keySet()) {
            String file = ((LinkedTreeMap) configuration.styleMap.get(key)).get("copytext_file").toString();
            if (!(file).equals(theme)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Unlike getCopytextFiles, this adds a non-null theme to the result first. The assets_file
     * values of all style entries are then added, and the set drops duplicates.
     */
    public Set<String> getAssetsFiles(String theme) {
        HashSet<String> files = new HashSet<>();
        if (theme != null) {
            files.add(theme);
        }
        for (String key : configuration.styleMap.keySet()) {
            String file = ((LinkedTreeMap) configuration.styleMap.get(key)).get("assets_file").toString();
            if (!(file).equals(theme)) {
                files.add(file);
            }
        }
        return files;
    }

    public HashMap<String, Object> getExtraSections() {
        return configuration.extraSections;
    }
}
