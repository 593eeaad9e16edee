/*
 * Runnable that ends a scan by calling the presenter's static finishScan. It holds only the
 * presenter and decides nothing itself, so it can be scheduled to run later.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

final class ScanFinishRunnable implements Runnable {

    private final PairBluetoothScanPresenter owner;

    private ScanFinishRunnable(PairBluetoothScanPresenter owner) {
        this.owner = owner;
    }

    public static Runnable create(PairBluetoothScanPresenter presenter) {
        return new ScanFinishRunnable(presenter);
    }

    @Override
    public void run() {
        PairBluetoothScanPresenter.finishScan(owner);
    }
}
