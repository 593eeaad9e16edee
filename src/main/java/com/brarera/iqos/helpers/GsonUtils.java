/*
 * Serializes and parses JSON with a Gson set up for OData DateTime values; toJson and fromJson
 * both get their Gson from createGson, so dates use the same format in both directions.
 */
package com.brarera.iqos.helpers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import org.joda.time.DateTime;

/**
 * Utility class for gson serialization operations
 */
public final class GsonUtils {
    private static final String TAG = GsonUtils.class.getSimpleName();

    private GsonUtils() {
    }

    /**
     * Serialize object to json string
     */
    public static String toJson(Object obj) {
        Gson gson = createGson();
        return gson instanceof Gson ? GsonInstrumentation.toJson(gson, obj) : gson.toJson(obj);
    }

    /**
     * Parse json string to object
     */
    @Nullable
    public static <T> T fromJson(String string, Class<T> classType) {
        T result = null;

        // Only JsonParseException is caught and turned into null; other runtime exceptions reach
        // the caller.
        try {
            Gson gson = createGson();

            result = gson instanceof Gson ? GsonInstrumentation.<T>fromJson(gson, string, classType) : gson.<T>fromJson(string, classType);
        } catch (JsonParseException e) {
            Log.e(TAG, "Can't pare json", e);
        }
        return result;
    }

    /**
     * Creates common gson instance with a custom parser for OData dates.
     */
    @NonNull
    public static Gson createGson() {
        // Builds a new instance on each call; nothing is cached or shared between calls.
        return new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonODataDateAdapter()).create();
    }
}
