/*
 * Stand-in for com.newrelic.agent.android.api.v2.TraceFieldInterface of the New Relic monitoring agent (not
 * served here): marks a class that its instrumentation traces. The app implements none of its members, so
 * none are declared here.
 */
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
