/*
 * Lets the presenter run the exit animation with an end action, show the result and location
 * popups, dismiss popups, check for saved state before showing any, and read the arguments.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.os.Bundle;

import com.brarera.iqos.helpers.popup.listener.ActionHandler;

/**
 * View of the Bluetooth scan screen: its exit animation and its result popups.
 */
public interface PairBluetoothScanView {

    void animateImagesOut(Runnable runnable);

    void showNoBleFoundPopup(ActionHandler actionHandler);

    void showMultipleBleFoundPopup(ActionHandler actionHandler);

    boolean showNoLocationsPopup(ActionHandler actionHandler);

    boolean isInstanceStateSaved();

    void dismissPopups();

    Bundle getArguments();
}
