/*
 * Activity contract for opening screens by section key, with or without a config section.
 */
package com.brarera.iqos.helpers.navigation;

import android.os.Bundle;

/**
 * An activity that opens screens by their section key.
 */
public interface NavigationHost {

    /**
     * Opens the screen of the section key; extraTag is its config section (null: the key).
     */
    void goTo(String name, Bundle arguments, String extraTag);

    /**
     * Opens the screen of the key with no separate config section.
     */
    void goTo(String name, Bundle arguments);

    /**
     * Another way to open the screen of the key with its arguments.
     */
    void openScreen(String name, Bundle arguments);

    /**
     * Another way to open the screen of the key with its arguments.
     */
    void navigate(String name, Bundle arguments);
}
