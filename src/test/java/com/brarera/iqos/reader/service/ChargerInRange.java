package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.brarera.iqos.reader.device.ReaderInitializer;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.device.DeviceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;

import device.StandInCharger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: puts a stand-in charger in Bluetooth range of the app (Robolectric's Bluetooth shadows
 * carry the GATT traffic), stores it as the user's registered charger and starts the reader service.
 */
public final class ChargerInRange {

    private static int chargers;
    public static final String SERIAL = "0x0001000200030000ABCD";
    public static final long HOLDER_NUMBER = 0x1234ABCDL;

    /**
     * Each charger gets its own address, so nothing the app keeps per device carries over between tests.
     */
    public final String address = String.format("00:11:22:33:44:%02X", ++chargers);
    public final StandInCharger charger = new StandInCharger(address, SERIAL, HOLDER_NUMBER);
    public final ChargerDevice device = new ChargerDevice();
    public final BluetoothDevice bluetoothDevice;
    public BluetoothLeService service;

    public ChargerInRange(boolean bonded) {
        Context context = RuntimeEnvironment.getApplication();
        RealmHelper.init(context);
        ReaderInitializer.init(context);

        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        bluetoothDevice = adapter.getRemoteDevice(address);
        shadowOf(bluetoothDevice).setBondState(bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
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

        device.setAddress(address);
        device.setName("Charger");
        device.setDeviceSerialNumber(SERIAL);
        device.setPairingStatus(Device.PairingStatus.REGISTERED);
        DeviceManager.getInstance().addCharger(device);
    }

    /**
     * Starts the service, which connects to the stored charger, and lets the link come up and the first read
     * cycle run.
     */
    public GattConnection connect() {
        service = Robolectric.setupService(BluetoothLeService.class);
        service.onStartCommand(null, 0, 0);
        BluetoothGatt gatt = shadowOf(bluetoothDevice).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(address);
        run();
        return service.getConnection(device);
    }

    /**
     * Runs the main looper through the delays of the read cycle and the answers it waits for.
     */
    public static void run() {
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
