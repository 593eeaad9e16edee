/*
 * Start action for the third description's fade-in. It sets descriptionText3's alpha to 1 when
 * that animation begins, so the view is visible while it plays.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

final class PairBluetoothDescriptionRunnable implements Runnable {
    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothDescriptionRunnable(PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairBluetoothHomeFragment fragment) {
        return new PairBluetoothDescriptionRunnable(fragment);
    }

    public void run () {
        fragment.descriptionText3.setAlpha(1F);
    }
}
