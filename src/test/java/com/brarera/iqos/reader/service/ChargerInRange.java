/*
 * Each instance sets up one charger the app can find and read. The constructor registers the
 * StandInCharger's GATT services with Robolectric's Bluetooth shadows. pair() signs a user in and
 * pairs through the scan screen. connect() starts BluetoothLeService and waits out the read cycle
 * and the registration. Tests call connect() alone, or pair() first. The static counter keeps
 * identifiers unique within a run, and run() is the shared way to let the main looper play out the
 * exchanges.
 */
package com.brarera.iqos.reader.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.fragments.pairing.bluetoothscan.PairBluetoothScanFragment;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;
import com.brarera.store.PMIAPPM05400.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;

import backend.Backend;
import device.StandInCharger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: puts a stand-in charger in Bluetooth range of the app (Robolectric's Bluetooth shadows
 * carry the GATT traffic), pairs it the way a signed-in user does from the Bluetooth scan screen and
 * starts the reader service, which reads its serial, registers it with the backend stand-in and reads it.
 */
public final class ChargerInRange {

    /**
     * Static, so it counts instances across all tests in the same class loader.
     */
    private static int chargers;
    /**
     * The holder number the charger reports, shared by every instance.
     */
    public static final long HOLDER_NUMBER = 0x1234ABCDL;

    /**
     * Each charger gets its own address, serial number and user, so nothing the app or the backend keeps
     * per device carries over between tests.
     */
    public final String address = String.format("00:11:22:33:44:%02X", ++chargers);
    public final String email = "user" + chargers + "@example.com";
    public final String serial = String.format("0x00010002000300%06X", chargers);
    /**
     * Built from this instance's address and serial, so it must stay below those fields.
     */
    public final StandInCharger charger = new StandInCharger(address, serial, HOLDER_NUMBER);
    public final BluetoothDevice bluetoothDevice;
    private final BluetoothAdapter adapter;
    /**
     * Null until pairing has stored the charger. connect() pairs only while it is null.
     */
    public ChargerDevice device;
    public BluetoothLeService service;

    /**
     * @param bonded whether the host completes the bond the app asks for
     */
    public ChargerInRange(boolean bonded) {
        // the service of an earlier test ended with that test's application
        if (BluetoothLeService.getInstance() != null) {
            BluetoothLeService.getInstance().onDestroy();
        }
        Context context = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is switched on so that scans and connections are possible.
        shadowOf(adapter).setEnabled(true);
        bluetoothDevice = adapter.getRemoteDevice(address);
        shadowOf(bluetoothDevice).setName("IQOS " + chargers);
        // Decides whether the shadow's createBond succeeds. A test may change it later, as the
        // unbonded test does after pairing.
        shadowOf(bluetoothDevice).setCreatedBond(bonded);
        // Runs when the app opens a GATT connection to this device. The charger's services become
        // discoverable and every characteristic may notify. The shadow's callback is then replaced
        // by the one charger.connect returns, given the app's own callback.
        shadowOf(bluetoothDevice).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            for (BluetoothGattService gattService : charger.getServices()) {
                shadowGatt.addDiscoverableService(gattService);
                for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                    shadowGatt.allowCharacteristicNotification(characteristic);
                }
            }
            shadowGatt.setGattCallback(charger.connect(gatt, shadowGatt.getGattCallback()));
        });
    }

    /**
     * Signs a new user in and pairs the charger from the Bluetooth scan screen, where it is the one
     * charger found in pairing mode.
     */
    public void pair() {
        // The account must exist in Backend before the login, and the stored login response is
        // what leaves the app signed in.
        Backend.get().addAccount(email, "pw", "Ann", "Lee");
        RecordingCallback login = new RecordingCallback();
        new LoginRequest(email, "pw", LoginRequest.getEndpoint(), login, RuntimeEnvironment.getApplication()).execute();
        AuthResponseStore.store(login.await().response);

        // A bare Activity themed like the app, whose content is a view with id holder, hosts the
        // scan fragment. GPS is reported enabled before the fragment starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.holder);
        activity.setContentView(holder);
        activity.getFragmentManager().beginTransaction().add(R.id.holder, new PairBluetoothScanFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Every registered LE scan callback is told of this device at −50 dBm with an empty scan
        // record.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(bluetoothDevice, -50, new byte[0]);
        }
        // Sixty seconds of looper time lets any delayed steps of pairing run before the repository
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        device = ChargerDeviceRepository.getInstance().getByAddress(address);
    }

    /**
     * Pairs the charger if that was not done yet, starts the service the app asked for, lets the link
     * come up and the first read cycle run, waits for the backend's registration and lets the full read
     * that follows it run.
     */
    public GattConnection connect() {
        if (device == null) {
            pair();
        }
        service = Robolectric.setupService(BluetoothLeService.class);
        // onStartCommand is called directly with a null intent to begin the service's work.
        service.onStartCommand(null, 0, 0);
        // The service's connect attempt is the first GATT object on the shadow device, and
        // notifyConnection reports it connected.
        BluetoothGatt gatt = shadowOf(bluetoothDevice).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(address);
        run();
        // Polls for up to 10 s of wall-clock time while the serial has been read but the status is
        // not yet REGISTERED. If no serial was read, the loop ends at once.
        long deadline = System.currentTimeMillis() + 10000;
        while (stored().getDeviceSerialNumber() != null && stored().getPairingStatus() != Device.PairingStatus.REGISTERED
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        run();
        // device is read again from the repository so that it reflects the registration.
        device = stored();
        return service.getConnection(device);
    }

    private ChargerDevice stored() {
        return ChargerDeviceRepository.getInstance().getByAddress(address);
    }

    /**
     * Runs the main looper through the delays of the read cycle and the answers it waits for.
     */
    public static void run() {
        // Twenty one-second steps give delayed messages up to 20 s of looper time, each step
        // running whatever has become due.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
