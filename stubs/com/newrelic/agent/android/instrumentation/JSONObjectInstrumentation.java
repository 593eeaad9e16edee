/*
 * Stand-in for com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation of the New Relic
 * monitoring agent (not served here): its wrapper times JSON encoding; here it hands the call straight to
 * JSONObject.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
