/*
 * Gives configuration values from parsed JSON a usable type without throwing. cast keeps a value
 * only when it already has the type. convert also turns numbers and numeric strings into the
 * requested number type, and turns anything into a String. The map and list helpers hand back the
 * original object when it fits, so changes write through, or a fresh empty one when it does not;
 * the other names only forward to these.
 */
package com.brarera.iqos.helpers.config;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-safe casts of the values found in configuration maps (Gson maps and lists, numbers as
 * Double). The list and map helpers never return null: a missing or mistyped value gives an empty
 * result.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * The value as the given type, or null when it is null or of another type.
     */
    @Nullable
    public static <T> T cast(Object value, Class<T> type) {
        // isInstance is false for null, so a null value gives null for every type.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Nullable
    public static <T> T castOrNull(Object value, Class<T> type) {
        return cast(value, type);
    }

    @Nullable
    public static <T> T castTo(Object value, Class<T> type) {
        return cast(value, type);
    }

    /**
     * Like cast, but numbers and numeric strings are converted to the requested number type, and
     * anything is converted to a String. Null when no conversion applies.
     */
    @Nullable
    public static <T> T convert(Object value, Class<T> type) {
        if (value == null || type.isInstance(value)) {
            // Class.cast of null returns null, so a null value ends here as null, and a value
            // already of the type is returned unchanged.
            return type.cast(value);
        }
        // Any non-null value becomes its toString; for example the Double 3.0 becomes "3.0", not
        // "3".
        if (type == String.class) {
            return type.cast(value.toString());
        }
        Double number = null;
        if (value instanceof Number) {
            number = ((Number) value).doubleValue();
        } else if (value instanceof String) {
            try {
                // Surrounding spaces are allowed, so " 42 " parses to 42.0; a non-numeric string
                // leaves number null.
                number = Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                number = null;
            }
        }
        if (number != null) {
            if (type == Double.class) return type.cast(number);
            if (type == Float.class) return type.cast(number.floatValue());
            // Narrowing truncates toward zero: 12.9 becomes 12 as a Long or an Integer.
            if (type == Long.class) return type.cast(number.longValue());
            if (type == Integer.class) return type.cast(number.intValue());
        }
        // Only strings convert to Boolean: "true" in any case gives true and every other string
        // gives false. A Double asked for as Boolean falls through to null.
        if (type == Boolean.class && value instanceof String) {
            return type.cast(Boolean.valueOf((String) value));
        }
        return null;
    }

    /**
     * The map itself, or an empty map when the value is not a map.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(Object value) {
        // The returned map is the caller's own map, so writing to it changes the configuration;
        // the empty fallback is new on each call, and writes to it are lost.
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
    }

    /**
     * The list itself, or an empty list when the value is not a list.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(Object value) {
        return value instanceof List ? (List<T>) value : new ArrayList<T>();
    }

    /**
     * The items of a collection that are of the given type; an empty list for anything else.
     */
    public static <T> List<T> toList(Object value, Class<T> type) {
        // Items of another type, nulls included, are dropped without failing the list: ["a", 1.0,
        // "b"] read as String gives ["a", "b"].
        List<T> result = new ArrayList<>();
        if (value instanceof Collection) {
            for (Object item : (Collection) value) {
                if (type.isInstance(item)) {
                    result.add(type.cast(item));
                }
            }
        }
        return result;
    }

    public static <T> List<T> asListOf(Object value, Class<T> type) {
        return toList(value, type);
    }

    /**
     * The map items of a list; an empty list for anything else.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> toMapList(Object value) {
        List<Map<String, Object>> result = new ArrayList<>();
        // Non-map items are already filtered out, so the unchecked cast only assumes string keys,
        // as Gson gives for JSON objects.
        for (Map item : toList(value, Map.class)) {
            result.add((Map<String, Object>) item);
        }
        return result;
    }

    public static List<Map<String, Object>> asMapList(Object value) {
        return toMapList(value);
    }
}
