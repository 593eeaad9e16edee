package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

/**
 * Sets the device number and the charger model's serial number. The long number is copied at
 * creation; the model is only referenced.
 */
final class UpdateSerialNumberTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final long deviceNumber;
    private final ChargerDevice chargerDevice;

    private UpdateSerialNumberTransaction(ChargerDeviceRealm device, long deviceNumber, ChargerDevice chargerDevice) {
        this.device = device;
        this.deviceNumber = deviceNumber;
        this.chargerDevice = chargerDevice;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, long deviceNumber, ChargerDevice chargerDevice) {
        return new UpdateSerialNumberTransaction(device, deviceNumber, chargerDevice);
    }

    @Override
    public void execute(Realm realm) {
        device.setDeviceNumber(deviceNumber);
        device.setDeviceSerialNumber(chargerDevice.getDeviceSerialNumber());
    }
}
