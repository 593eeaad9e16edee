/*
 * Start action for the second description's fade-in. It sets descriptionText2's alpha to 1 when
 * that animation begins, so the view is visible while the fade plays.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

final class PairBluetoothDescription2Runnable implements Runnable {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothDescription2Runnable(PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairBluetoothHomeFragment fragment) {
        return new PairBluetoothDescription2Runnable(fragment);
    }

    @Override
    public void run() {
        fragment.descriptionText2.setAlpha(1F);
    }
}
