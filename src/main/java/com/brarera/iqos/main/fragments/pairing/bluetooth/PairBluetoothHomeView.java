/*
 * Lets the presenter show the no-BLE popup or the animation background, and read the fragment's
 * arguments.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

import android.os.Bundle;

/**
 * View of the Bluetooth pairing intro screen.
 */
public interface PairBluetoothHomeView {

    void showNoBleSupportPopup();

    void showAnimationBackground();

    Bundle getArguments();
}
