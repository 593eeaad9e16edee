/*
 * Adapts the legacy BluetoothAdapter LE scan callback to the presenter. Each scan result, with its
 * device, signal strength and raw scan record, goes unchanged to the presenter's static
 * handleLeScan.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class ScanCallbackImpl implements BluetoothAdapter.LeScanCallback {

    private final PairBluetoothScanPresenter owner;

    private ScanCallbackImpl(PairBluetoothScanPresenter owner) {
        this.owner = owner;
    }

    public static BluetoothAdapter.LeScanCallback create(PairBluetoothScanPresenter presenter) {
        return new ScanCallbackImpl(presenter);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        PairBluetoothScanPresenter.handleLeScan(owner, device, rssi, scanRecord);
    }
}
