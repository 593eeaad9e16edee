/*
 * Stand-in for com.newrelic.agent.android.instrumentation.HttpInstrumentation of the New Relic monitoring
 * agent (not served here): its wrapper times HTTP connections; here the connection is handed back as it is.
 */
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
