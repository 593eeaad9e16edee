/*
 * Extends BaseWebServiceCallback, letting the base class handle each answer first and then
 * recording the code, the body on success, and a done flag. await and waitFor poll that state
 * while running Robolectric's main looper.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test callback: records what a request reports, the way the app's callbacks receive it, and
 * lets a test wait for it while the main looper runs.
 */
public class RecordingCallback extends BaseWebServiceCallback {

    public String response;
    public int code;
    public boolean done;

    @Override
    public void onResponse(String response, int responseCode) {
        super.onResponse(response, responseCode);
        this.response = response;
        code = responseCode;
        done = true;
    }

    @Override
    public void onError(String response, int responseCode) {
        super.onError(response, responseCode);
        // response is not set here, so it stays null on error. onException sets neither field,
        // which leaves code at 0.
        code = responseCode;
        done = true;
    }

    @Override
    public void onException(Exception e) {
        super.onException(e);
        done = true;
    }

    public RecordingCallback await() {
        waitFor(() -> done);
        return this;
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        // Idling runs callbacks posted to the main looper, and yield lets request threads make
        // progress. The condition is checked once more after the loop, so a success that lands
        // exactly at the deadline still passes.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
