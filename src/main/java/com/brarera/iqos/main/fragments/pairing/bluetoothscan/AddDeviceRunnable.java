/*
 * Captures a presenter and one charger device so that the presenter's static addDevice can run
 * later as a Runnable. Both references are fixed at creation, and run passes them on unchanged.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import com.brarera.iqos.reader.storage.device.ChargerDevice;

final class AddDeviceRunnable implements Runnable {

    private final PairBluetoothScanPresenter owner;
    private final ChargerDevice device;

    private AddDeviceRunnable(PairBluetoothScanPresenter owner, ChargerDevice device) {
        this.owner = owner;
        this.device = device;
    }

    public static Runnable create(PairBluetoothScanPresenter presenter, ChargerDevice device) {
        return new AddDeviceRunnable(presenter, device);
    }

    @Override
    public void run() {
        PairBluetoothScanPresenter.addDevice(owner, device);
    }
}
