/*
 * Runs when the naming fragment's save button is pressed. onSave reads the serial from the
 * arguments and the name from the input. It then renames the stored manual device for that serial,
 * or inserts a new registered one, and notifies DeviceManager. completeRegistration then marks
 * pairing skipped and resets the flow.
 */
package com.brarera.iqos.main.fragments.pairing.naming;

import android.app.Activity;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.ManualDevice;
import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;
import com.brarera.iqos.reader.storage.records.ManualDeviceStore;

/**
 * Names the charger registered by serial number (argument CHARGER_DEVICE_SERIAL_NUMBER) without
 * Bluetooth pairing, then ends the registration flow.
 */
class PairBluetoothNamingPresenter extends BasePresenter<PairBluetoothNamingView> {

    PairBluetoothNamingPresenter(PairBluetoothNamingView view) {
        super(view);
    }

    /**
     * Stores a non-empty name on the charger's manual device record (created when missing).
     */
    void onSave() {
        // A missing bundle and a missing key both give a null serial, which skips saving but still
        // ends the flow.
        String serial = getView().getArguments() != null ? getView().getArguments().getString("CHARGER_DEVICE_SERIAL_NUMBER") : null;
        // The name is trimmed, so a name of only spaces counts as empty and nothing is stored.
        String name = getView().getNameInput().getText().toString().trim();
        if (serial != null && !name.isEmpty()) {
            ManualDevice device = ManualDeviceStore.getInstance().findByCodeIdentify(serial);
            // An existing record keeps its status; only its name is replaced.
            if (device != null) {
                device.setName(name);
                ManualDeviceStore.getInstance().updateManualDevice(device);
            } else {
                device = new ManualDevice();
                device.setCodeIdentify(serial);
                device.setName(name);
                // A new record gets the REGISTERED status by that status's name string.
                device.setStatus(Device.PairingStatus.REGISTERED.getStatusName());
                ManualDeviceStore.getInstance().insertManualDevice(new ManualDeviceRealm(device));
            }
            // Listeners are told only when a record was written.
            DeviceManager.getInstance().notifyDeviceUpdate();
        }
        // Reached whether or not a name was saved, so leaving the field empty still ends the flow
        // with pairing marked skipped.
        completeRegistration();
    }

    /**
     * Ends the flow as the manual registration does: no Bluetooth pairing follows for this charger.
     */
    private void completeRegistration() {
        AppPreferences.getInstance().setPairingSkipped(true);
        Activity activity = getActivity();
        resetFlow();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).updateContent();
        }
    }
}
