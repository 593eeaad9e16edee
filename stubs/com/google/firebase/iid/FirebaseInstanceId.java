/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId of Firebase (the push service's client, which no
 * registry here serves in a version that has it): the app instance's push token. No push service is reached
 * here, so there is no token until one is set.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The push token, or null while none has been issued. */
    public String getToken() {
        return token;
    }

    /** Sets the token the push service would have issued (for runs and tests); null clears it. */
    public void setToken(String token) {
        this.token = token;
    }
}
