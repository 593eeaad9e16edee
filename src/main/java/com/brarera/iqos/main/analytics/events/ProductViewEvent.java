/*
 * Logs a "product_view" event with the row's position, name and key; non-string values are stored
 * as their String.valueOf text.
 */
package com.brarera.iqos.main.analytics.events;

import java.util.Map;

/**
 * A product row seen in a list: its "name" and "key" entries and its 1-based position.
 */
public class ProductViewEvent extends AnalyticsEvent {

    public ProductViewEvent(Map<String, Object> item, int position) {
        super("product_view");
        getBundle().putInt("position", position);
        // A null item logs only the position; a missing entry is stored as null, not as the text
        // "null".
        if (item != null) {
            Object name = item.get("name");
            Object key = item.get("key");
            getBundle().putString("name", name != null ? String.valueOf(name) : null);
            getBundle().putString("key", key != null ? String.valueOf(key) : null);
        }
    }
}
