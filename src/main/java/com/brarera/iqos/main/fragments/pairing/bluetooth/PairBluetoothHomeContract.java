/*
 * Declares the intro screen's presenter calls: lifecycle hooks, the back, skip and start presses,
 * and moving on to the scan.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

/**
 * Presenter of the Bluetooth pairing intro screen.
 */
public interface PairBluetoothHomeContract {

    void initialize();

    void onResume();

    void onPause();

    void onBackPressed();

    void onSkipPressed();

    void onStartPressed();

    void navigateToScan();
}
