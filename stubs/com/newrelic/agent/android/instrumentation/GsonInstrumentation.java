/*
 * Stand-in for com.newrelic.agent.android.instrumentation.GsonInstrumentation of the New Relic monitoring
 * agent (not served here): its wrappers time Gson calls; here each hands the call straight to Gson.
 */
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonInstrumentation {

    private GsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
