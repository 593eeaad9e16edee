/*
 * Walks one screen's section from ConfigurationManager when the object is built and sorts suspect
 * keys into three lists that the getters expose afterward. The constructor fetches the section,
 * records whether it exists, and starts a recursive descent through check. That descent follows
 * nested maps and lists and builds path strings as it goes, while kindOf and isKnown decide
 * whether a string value must resolve against the manager's styles, copytexts or images. The lists
 * are filled only during construction.
 */
package com.brarera.iqos.helpers.config.analysis;

import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The key check of one screen's config section. Keys are classified by name as in the config
 * report: "style" names a style, "text" a copytext, "icon"/"image" an image. A reference that the
 * configuration lacks is missed; such a key holding something other than a string has an
 * incorrect type; a key holding null or an empty string is redundant. Keys are given as paths,
 * e.g. "LOGIN->LOGIN_BUTTON->text".
 */
public class ScreenKeysResult {

    private final String screenName;
    private final boolean exists;
    private final List<String> missedKeys = new ArrayList<>();
    private final List<String> redundantKeys = new ArrayList<>();
    private final List<String> incorrectTypeKeys = new ArrayList<>();

    public ScreenKeysResult(String screenName) {
        this.screenName = screenName;
        Map<String, Object> section = ConfigurationManager.getInstance().getSectionConfig(screenName);
        // A null section leaves exists false and all three lists empty.
        exists = section != null;
        if (exists) {
            check(section, screenName);
        }
    }

    private void check(Object value, String path) {
        if (value instanceof Map) {
            for (Object key : ((Map) value).keySet()) {
                Object item = ((Map) value).get(key);
                String itemPath = path + "->" + key;
                String kind = kindOf(String.valueOf(key));
                // The emptiness test comes first, so an empty string under any key is reported as
                // redundant rather than missed.
                if (item == null || "".equals(item)) {
                    redundantKeys.add(itemPath);
                } else if (kind != null && !(item instanceof String)) {
                    incorrectTypeKeys.add(itemPath);
                } else if (kind != null && !isKnown(kind, (String) item)) {
                    // Missed entries also carry the unresolved value, e.g.
                    // "LOGIN->LOGIN_BUTTON->text->X".
                    missedKeys.add(itemPath + "->" + item);
                } else {
                    // Known references and values under unclassified keys land here; recursing on
                    // a string or number adds nothing, so only maps and lists are descended.
                    check(item, itemPath);
                }
            }
        } else if (value instanceof List) {
            int index = 0;
            for (Object item : (List) value) {
                // Counting starts at 1, so the first element of a list at path P is reported as
                // "P->item 1".
                index++;
                check(item, path + "->item " + index);
            }
        }
    }

    private static String kindOf(String key) {
        // Matching is by substring and in this order, so "text_style" counts as a style; a key
        // containing none of the words returns null and skips the reference checks.
        if (key.contains("style")) return "style";
        if (key.contains("text")) return "text";
        if (key.contains("icon") || key.contains("image")) return "image";
        return null;
    }

    private static boolean isKnown(String kind, String value) {
        ConfigurationManager manager = ConfigurationManager.getInstance();
        switch (kind) {
            case "style":
                return manager.hasStyle(value);
            case "text":
                return manager.hasCopyText(value);
            default:
                // Any kind other than style or text, which here can only be "image", is checked
                // against images.
                return manager.hasImage(value);
        }
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean screenExists() {
        return exists;
    }

    /**
     * The live list is returned, so a caller that changes it changes this result.
     */
    public List<String> getMissedKeys() {
        return missedKeys;
    }

    public List<String> getRedundantKeys() {
        return redundantKeys;
    }

    public List<String> getIncorrectTypeKeys() {
        return incorrectTypeKeys;
    }
}
