/*
 * Fills placeholders in a message from a map of values, one entry at a time in the map's iteration
 * order.
 */
package com.obdefen.support.helpers;

import java.util.Map;

/**
 * Text helpers for messages with placeholders.
 */
public class MockProgressListener
{
    /**
     * Replaces each placeholder "{key}" (or the bare key when no braced form is present) with its
     * value. For example "Error {0}" with 0 -> "500" gives "Error 500".
     */
    public static String format(String text, Map<String, String> values)
    {
        if (text == null || values == null)
        {
            return text;
        }
        String result = text;
        for (Map.Entry<String, String> entry : values.entrySet())
        {
            String value = entry.getValue() == null ? "" : entry.getValue();
            String braced = "{" + entry.getKey() + "}";
            if (result.contains(braced))
            {
                result = result.replace(braced, value);
            }
            else
            {
                // With no braced form, every occurrence of the bare key is replaced, including
                // digits inside other text: key 0 with value 500 turns Code 404 into Code 45004.
                result = result.replace(entry.getKey(), value);
            }
        }
        return result;
    }
}
