/*
 * Stand-in for com.google.firebase.crash.FirebaseCrash of Firebase (a crash reporting service; not served
 * here): reports go to the log instead of a server.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    /** Reports a non-fatal error. */
    public static void report(Throwable throwable) {
        Log.e(TAG, "Non-fatal error reported", throwable);
    }
}
