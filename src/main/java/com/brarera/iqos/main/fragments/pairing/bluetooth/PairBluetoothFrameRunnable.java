/*
 * Built only through create, since the constructor is private. Each run calls the held fragment's
 * updateAnimationFrame, and the fragment reference is final, so reposting the same instance always
 * reaches the same fragment.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

/**
 * Frame update posted on the next animation frame. Matches the background to the current frame.
 */
final class PairBluetoothFrameRunnable implements Runnable {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothFrameRunnable(PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairBluetoothHomeFragment fragment) {
        return new PairBluetoothFrameRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.updateAnimationFrame();
    }
}
