/*
 * End action of the overlay fade-in in showAnimationBackground; it calls the presenter's
 * navigateToScan, so navigation starts only after the overlay has finished fading in.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

final class PairBluetoothScanRunnable implements Runnable {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothScanRunnable(PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairBluetoothHomeFragment fragment) {
        return new PairBluetoothScanRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.presenter.navigateToScan();
    }
}
