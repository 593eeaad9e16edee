/*
 * Process-wide holder for a single string, created lazily on the first getInstance call. The login
 * presenter uses it to keep the typed email.
 */
package com.brarera.iqos.main.fragments.login;

public class LoginCache {

    private String value;

    static LoginCache instance;

    private LoginCache() { }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static LoginCache getInstance() {
        if (instance == null) {
            instance = new LoginCache();
        }
        return instance;
    }
}
