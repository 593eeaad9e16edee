/*
 * Two tests of the device detail screen. The first stores a registered charger in DeviceManager
 * and opens the detail screen with it as the "device" argument. It checks the name and code shown,
 * and that flipping the active switch writes the notification flag back to the stored charger and
 * enables or disables auto-sync to match. The second gets a paired charger from a connected
 * ChargerInRange, removes it through the unregister button and its confirm dialog, then polls
 * until the local list is empty. Finally it checks that the backend holds no products for that
 * account.
 */
package com.brarera.iqos.main.fragments.device.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.service.ChargerInRange;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailFragmentTest {

    @Test
    public void detailShowsTheStoredChargerAndKeepsItsActiveSetting() {
        Backend.start();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ChargerDevice charger = new ChargerDevice();
        charger.setName("My charger");
        charger.setAddress("00:11:22:33:44:55");
        charger.setDeviceSerialNumber("0x00180044000200043047");
        charger.setCodeIdentify("ABCD1234");
        charger.setPairingStatus(Device.PairingStatus.REGISTERED);
        DeviceManager.getInstance().addCharger(charger);
        Bundle arguments = new Bundle();
        // The argument is the entry read back from DeviceManager, so the screen works on the
        // stored charger and not only the local object.
        arguments.putSerializable("device", DeviceManager.getInstance().getChargers().get(0));

        activity.goTo("PROFILE_DEVICE_DETAIL", arguments, null);
        shadowOf(Looper.getMainLooper()).idle();

        DeviceDetailFragment detail = (DeviceDetailFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        assertEquals("My charger", detail.getNameText().getText().toString());
        assertEquals("ABCD1234", detail.getCodentifyText().getText().toString());
        assertEquals(View.VISIBLE, detail.getActiveSwitch().getVisibility());

        // Flips the switch from whatever state it starts in, so the checks hold for either initial
        // value.
        detail.getActiveSwitch().setChecked(!detail.getActiveSwitch().isChecked());

        boolean active = detail.getActiveSwitch().isChecked();
        // Read back from DeviceManager, so the toggle must have written through to the stored
        // charger.
        assertEquals(active, DeviceManager.getInstance().getChargers().get(0).isNotificationEnabled());
        assertEquals(active, detail.getAutoSyncSwitch().isEnabled());
        assertTrue(detail.getSettingsSection().getVisibility() == View.VISIBLE);
    }

    @Test
    public void removeUnregistersThePairedChargerAndTakesItOffTheList() {
        ChargerInRange inRange = new ChargerInRange(true);
        // connect() runs before the activity is built and before get(0), which needs a charger
        // already in DeviceManager.
        inRange.connect();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", DeviceManager.getInstance().getChargers().get(0));
        activity.goTo("PROFILE_DEVICE_DETAIL", arguments, null);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceDetailFragment detail = (DeviceDetailFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        detail.getUnregisterButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removal can finish off the main thread, so the loop idles the looper and yields until
        // the list is empty or 10 s have passed; the assertions below then fail on a timeout.
        long deadline = System.currentTimeMillis() + 10000;
        while (!DeviceManager.getInstance().getChargers().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        assertTrue(DeviceManager.getInstance().getChargers().isEmpty());
        // The backend side is checked by the email of the account the charger was paired with.
        assertTrue(Backend.get().getProducts(inRange.email).isEmpty());
    }
}
