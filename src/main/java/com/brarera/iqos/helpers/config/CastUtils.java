/*
 * Thin forwards to CollectionUtils: asMap gives the map itself or a new empty map, and cast gives
 * the value when it is of that type, else null.
 */
package com.brarera.iqos.helpers.config;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Casts for configuration values; the same rules as CollectionUtils.
 */
public final class CastUtils {

    private CastUtils() {
    }

    public static Map<String, Object> asMap(Object value) {
        return CollectionUtils.toMap(value);
    }

    @Nullable
    public static <T> T cast(Object value, Class<T> type) {
        return CollectionUtils.cast(value, type);
    }
}
