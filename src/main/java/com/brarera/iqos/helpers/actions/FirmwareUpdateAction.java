/*
 * Handles the answer to the holder firmware popup. The activity, charger and firmware file name
 * are captured when the popup is built, and only onConfirm is overridden, so every other answer
 * falls back to ActionHandler.
 */
package com.brarera.iqos.helpers.actions;

import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.helpers.navigation.NavigationHost;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Confirming the holder firmware update popup opens the HOLDER_FW_UPDATE screen for the charger
 * and firmware file; any other answer does nothing.
 */
public class FirmwareUpdateAction extends ActionHandler {

    private final Activity activity;
    private final ChargerDevice charger;
    private final String firmwareFile;

    public FirmwareUpdateAction(Activity activity, ChargerDevice charger, String firmwareFile) {
        this.activity = activity;
        this.charger = charger;
        this.firmwareFile = firmwareFile;
    }

    @Override
    public void onConfirm() {
        // A null activity, or one that is not a NavigationHost, makes the confirm do nothing.
        if (activity instanceof NavigationHost) {
            // The keys FirmwareUpdatePresenter reads.
            Bundle args = new Bundle();
            args.putSerializable("KEY_CHARGER_DEVICE", charger);
            // The charger is passed as a Serializable and the file as its name, under these fixed
            // keys.
            args.putString("firmware_file_name", firmwareFile);
            ((NavigationHost) activity).goTo("HOLDER_FW_UPDATE", args);
        }
    }
}
