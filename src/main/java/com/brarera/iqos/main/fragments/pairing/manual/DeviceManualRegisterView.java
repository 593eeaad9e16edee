/*
 * Gives the presenter the serial input, the proceed button, the error text the already-owned paths
 * reveal, and the screen name.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.view.View;

import com.brarera.iqos.views.serial_number_input.SerialNumberInput;

/**
 * View of the manual device registration screen.
 */
public interface DeviceManualRegisterView {

    SerialNumberInput getSerialNumberInput();

    View getProceedButton();

    View getErrorText();

    String getScreenName();
}
