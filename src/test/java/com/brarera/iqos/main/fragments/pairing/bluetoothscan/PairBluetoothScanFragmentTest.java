/*
 * Drives the Bluetooth scan and pairing flow against Robolectric's shadow Bluetooth adapter. setUp
 * switches on the adapter and the GPS location provider before any fragment exists. The first test
 * shows PairBluetoothScanFragment, feeds scan results straight into its single LE scan callback,
 * and advances the clock sixty seconds. By then the scan must have stopped and exactly one charger
 * must be stored. The second test uses a ChargerInRange and the local Backend to check that
 * connecting registers the serial with the backend and then reads the charger's records.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;

import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.service.ChargerInRange;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PairBluetoothScanFragmentTest {

    private Activity activity;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void theOneChargerFoundInPairingModeIsStored() {
        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.holder);
        activity.setContentView(holder);
        activity.getFragmentManager().beginTransaction().add(R.id.holder, new PairBluetoothScanFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback means the fragment started one LE scan once it was shown. The
        // callback is taken out so the test can deliver results to it directly.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        BluetoothDevice charger = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(charger).setName("IQOS 1234");
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(other).setName("Headphones");

        // The charger is reported twice with different signal strengths, with a device named
        // Headphones in between. Because exactly one stored charger is expected, neither the
        // repeat sighting of the same address nor the other device may add an entry. The empty
        // byte arrays are the scan records.
        callback.onLeScan(charger, -50, new byte[0]);
        callback.onLeScan(other, -40, new byte[0]);
        callback.onLeScan(charger, -48, new byte[0]);
        // Advancing the looper clock by sixty seconds runs any delayed work posted to the main
        // thread. The empty callback set afterwards shows that the scan was stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        List<ChargerDevice> chargers = DeviceManager.getInstance().getChargers();
        assertEquals(1, chargers.size());
        assertEquals("00:11:22:33:44:55", chargers.get(0).getAddress());
    }

    @Test
    public void theChargerPairedIsRegisteredWithTheBackendAndReadInFull() {
        ChargerInRange inRange = new ChargerInRange(true);
        // One record timestamped an hour back, in seconds since the epoch (currentTimeMillis() /
        // 1000 minus 3600). The other arguments are passed as given.
        inRange.charger.addRecord(System.currentTimeMillis() / 1000L - 3600, 360, 10, 40, 70);

        // No waiting follows connect, so the test expects the backend registration, the local
        // storage and the record read all to be done when it returns.
        inRange.connect();

        // the serial read over the link is registered to the user with the charger's address
        assertEquals(Collections.singletonMap(inRange.serial, inRange.address), Backend.get().getProducts(inRange.email));
        ChargerDevice stored = DeviceManager.getInstance().getChargers().get(0);
        // The stored charger must carry the same serial the backend received and be marked
        // REGISTERED.
        assertEquals(inRange.serial, stored.getDeviceSerialNumber());
        assertEquals(Device.PairingStatus.REGISTERED, stored.getPairingStatus());
        assertNotNull(stored.getProductId());
        // then the full read: the record is acknowledged
        assertEquals(1, inRange.charger.getAcknowledgedRecords());
    }
}
