/*
 * Checks BluetoothLeService through ChargerInRange, which pairs a StandInCharger and lets the
 * service connect and run its read cycle. After connect(), the stored ChargerDevice and
 * HolderStateHelper hold what was read. Later changes made on the charger reach them once
 * ChargerInRange.run() has driven the main looper. Two more cases are covered: a charger that must
 * bond before reading, and holder notifications raised by timers on another thread, which
 * awaitNotification polls for.
 */
package com.brarera.iqos.reader.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;

import com.brarera.iqos.reader.holder.HolderState;
import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import device.StandInCharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

    @Test
    public void connectsStoredChargerAndReadsStatus() {
        ChargerInRange inRange = new ChargerInRange(true);

        GattConnection connection = inRange.connect();

        assertNotNull(connection);
        // The same state value, 4, is asserted in GattConnectionTest once commands have finished.
        // The unbonded test below sees 2 until discovery runs again.
        assertEquals(1, BluetoothLeService.getConnectedDeviceCount());
        assertEquals(4, connection.getConnectionState());
        // holder status characteristic: charging, 60 %
        assertEquals(HolderState.CHARGING, HolderStateHelper.getInstance(inRange.device, inRange.service).getState());
        ChargerDevice stored = ChargerDeviceRepository.getInstance().getByAddress(inRange.address);
        // The battery level and software revision come from the charger's characteristics through
        // the read cycle.
        assertEquals(60, stored.getBatteryLevel());
        assertEquals("1.2.0", stored.getSoftwareRevision());
        // the holder behind the charger was read through it and registered
        assertEquals(ChargerInRange.HOLDER_NUMBER, stored.getHolderDevice().getDeviceNumber());

        // Changing the state on the charger alone is not enough; run() has to drive the looper
        // before HolderStateHelper shows EJECTED.
        inRange.charger.setHolderState(StandInCharger.HOLDER_EJECTED, 55);
        ChargerInRange.run();
        assertEquals(HolderState.EJECTED, HolderStateHelper.getInstance(inRange.device, inRange.service).getState());
    }

    @Test
    public void unbondedChargerIsAskedToBondBeforeReading() {
        ChargerInRange inRange = new ChargerInRange(false);
        // Pairing runs while the shadow still refuses to create a bond, as set by the constructor.
        inRange.pair();
        // setCreatedBond(true) only now lets the bond request made on connect succeed.
        shadowOf(inRange.bluetoothDevice).setCreatedBond(true);

        GattConnection connection = inRange.connect();

        // discovery asked for the bond and nothing was read yet
        assertEquals(BluetoothDevice.BOND_BONDED, inRange.bluetoothDevice.getBondState());
        assertEquals(2, connection.getConnectionState());

        // the bond broadcast makes the connection discover again and start reading
        connection.reconnectIfRequired();
        ChargerInRange.run();
        assertEquals(4, connection.getConnectionState());
    }

    @Test
    public void holderLeftChargingAndChargedHolderAreNotified() {
        ChargerInRange inRange = new ChargerInRange(true);
        inRange.connect();

        // charging for 32 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(32));
        assertEquals("Holder not charging", awaitNotification("Holder not charging"));

        // Each state change is followed by run() so the app sees charging at 90 before ready at
        // 100.
        inRange.charger.setHolderState(StandInCharger.HOLDER_CHARGING, 90);
        ChargerInRange.run();
        inRange.charger.setHolderState(StandInCharger.HOLDER_READY, 100);
        ChargerInRange.run();
        assertEquals("Holder charged", awaitNotification("Holder charged"));
    }

    /**
     * The title of the latest notification, once it is the one expected or 10 s have passed: the holder's
     * timers run on their own thread.
     */
    private static String awaitNotification(String title) {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        long deadline = System.currentTimeMillis() + 10000;
        String latest = null;
        // The loop stops when the expected title appears or after 10 s of wall-clock time. On
        // timeout the last title seen, possibly null, is returned, so the assertEquals failure
        // shows what came instead.
        while (!title.equals(latest) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // yield gives the timer thread a chance to run between polls.
            Thread.yield();
            List<Notification> all = shadowOf(notifications).getAllNotifications();
            // Only the first entry of the shadow's notification list is read, taken as the latest.
            latest = all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TITLE);
        }
        return latest;
    }
}
