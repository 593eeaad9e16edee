/*
 * Wraps a pairing intro fragment as a Runnable whose run asks that fragment to update its
 * animation frame. The constructor is private, so create is the only way to build one.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

/**
 * Frame update posted on the next message loop pass (before API 16). Matches the background to the current frame.
 */
final class PairBluetoothBleRunnable implements Runnable {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothBleRunnable(PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairBluetoothHomeFragment fragment) {
        return new PairBluetoothBleRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.updateAnimationFrame();
    }
}
