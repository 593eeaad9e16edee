/*
 * Holds a presenter and a BluetoothLeScanner so that a scan on that scanner can be stopped later
 * through the presenter's static stopLeScan. Both references are fixed at creation and passed on
 * unchanged.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.bluetooth.le.BluetoothLeScanner;

final class StopScanRunnable implements Runnable {

    private final PairBluetoothScanPresenter owner;
    private final BluetoothLeScanner scanner;

    private StopScanRunnable(PairBluetoothScanPresenter owner, BluetoothLeScanner scanner) {
        this.owner = owner;
        this.scanner = scanner;
    }

    public static Runnable create(PairBluetoothScanPresenter presenter, BluetoothLeScanner scanner) {
        return new StopScanRunnable(presenter, scanner);
    }

    @Override
    public void run() {
        PairBluetoothScanPresenter.stopLeScan(owner, scanner);
    }
}
