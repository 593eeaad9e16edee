/*
 * Stores a registered charger and opens the rename screen with it. It checks that the current name
 * is prefilled, saves a new name with the save button, and verifies that the charger held by
 * DeviceManager now carries that name.
 */
package com.brarera.iqos.main.fragments.device.rename;

import android.os.Bundle;
import android.os.Looper;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceRenameFragmentTest {

    @Test
    public void savingANewNameRenamesTheStoredCharger() {
        Backend.start();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ChargerDevice charger = new ChargerDevice();
        charger.setName("My charger");
        charger.setAddress("00:11:22:33:44:55");
        charger.setDeviceSerialNumber("0x00180044000200043047");
        charger.setPairingStatus(Device.PairingStatus.REGISTERED);
        DeviceManager.getInstance().addCharger(charger);
        Bundle arguments = new Bundle();
        // Passes the stored instance, so the rename is applied to the entry in DeviceManager.
        arguments.putSerializable("device", DeviceManager.getInstance().getChargers().get(0));

        activity.goTo("PROFILE_DEVICE_RENAME", arguments, null);
        shadowOf(Looper.getMainLooper()).idle();

        DeviceRenameFragment rename = (DeviceRenameFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        assertEquals("My charger", rename.getNameInput().getText().toString());
        rename.getNameInput().setText("Kitchen charger");
        rename.getView().findViewById(R.id.save_button).performClick();
        // Idling lets the work posted by the save click finish before the name is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Read from DeviceManager and not from the fragment, so this proves the stored value
        // changed.
        assertEquals("Kitchen charger", DeviceManager.getInstance().getChargers().get(0).getName());
    }
}
