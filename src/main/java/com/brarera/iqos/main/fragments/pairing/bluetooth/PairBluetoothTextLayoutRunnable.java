/*
 * Start action for the text layout's entrance. It sets textLayout's alpha to 1 when that delayed
 * animation begins, so the layout is visible while it moves in.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

final class PairBluetoothTextLayoutRunnable implements Runnable {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothTextLayoutRunnable (PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }
    public static Runnable create (PairBluetoothHomeFragment fragment) {
        return new PairBluetoothTextLayoutRunnable(fragment);
    }

    public void run() {
        fragment.textLayout.setAlpha(1F);
    }
}
