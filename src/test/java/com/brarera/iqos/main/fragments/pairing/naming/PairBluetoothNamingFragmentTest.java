/*
 * Opens PAIR_BLUETOOTH_NAMING in the pre-sign-up activity with a charger serial number passed as
 * an argument, types a name and saves. The device manager must then hold one manual device whose
 * getCodeIdentify is that serial and whose name is the typed one. Backend.start runs first, before
 * the activity exists.
 */
package com.brarera.iqos.main.fragments.pairing.naming;

import android.os.Bundle;
import android.os.Looper;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ManualDevice;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PairBluetoothNamingFragmentTest {

    @Test
    public void theRegisteredChargerIsStoredUnderTheGivenName() {
        Backend.start();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        Bundle arguments = new Bundle();
        // The stored device's getCodeIdentify must later equal this value, so the key has to be
        // the one the naming fragment reads.
        arguments.putString("CHARGER_DEVICE_SERIAL_NUMBER", "SN12345");

        activity.goTo("PAIR_BLUETOOTH_NAMING", arguments, null);
        shadowOf(Looper.getMainLooper()).idle();

        PairBluetoothNamingFragment naming = (PairBluetoothNamingFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        naming.getNameInput().setText("Office charger");
        naming.getView().findViewById(R.id.save_button).performClick();
        // Runs work that saving posted to the main thread, so it completes before the device list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ManualDevice> devices = DeviceManager.getInstance().getManualDevices();
        assertEquals(1, devices.size());
        assertEquals("SN12345", devices.get(0).getCodeIdentify());
        assertEquals("Office charger", devices.get(0).getName());
    }
}
