/*
 * Stand-in for com.newrelic.agent.android.instrumentation.Instrumented of the New Relic monitoring agent
 * (not served here): marks a class its build-time instrumentation has rewritten. Nothing reads it here.
 */
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
