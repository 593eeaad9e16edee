/*
 * Hooks into Robolectric's per-test lifecycle so the key store is installed before each
 * application is created, ahead of any app code that opens it.
 */
package com.brarera.iqos;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import keystore.StandInKeyStore;

/**
 * The host's key store for the start command and every test: Robolectric calls this (listed in
 * META-INF/services) before it sets up each test's application, and the app finds an empty
 * "AndroidKeyStore", as on a fresh install.
 */
public class HostKeyStore implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        StandInKeyStore.install();
    }
}
