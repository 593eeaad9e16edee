/*
 * Predicate that tells whether a stored charger device is the same as one Bluetooth device,
 * leaving the comparison to the presenter's static isSameDevice.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

final class DeviceFilter implements Predicate {

    private final BluetoothDevice device;

    private DeviceFilter(BluetoothDevice device) {
        this.device = device;
    }

    public static Predicate create(BluetoothDevice device) {
        return new DeviceFilter(device);
    }

    @Override
    public boolean test(Object chargerDevice) {
        return PairBluetoothScanPresenter.isSameDevice(device, (ChargerDevice) chargerDevice);
    }
}
