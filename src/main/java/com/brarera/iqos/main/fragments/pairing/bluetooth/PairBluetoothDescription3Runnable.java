/*
 * End action of the second description's fade-in, chaining the next step of the text sequence:
 * descriptionText2 fades out and descriptionText3 fades in.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

import com.brarera.iqos.helpers.animation.ViewAnimator;

final class PairBluetoothDescription3Runnable implements Runnable {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothDescription3Runnable(PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairBluetoothHomeFragment fragment) {
       return new PairBluetoothDescription3Runnable(fragment);
    }


    public void run () {
        // Offsets count from when this runs. Text 2 starts fading out at 3400 and text 3 fades in
        // at 3800, a gap of 400, which matches the 3100 and 3500 pair used for texts 1 and 2.
        new ViewAnimator()
                .setStartOffset(3400)
                .fade(1F, 0)
                .play(fragment.descriptionText2);

        new ViewAnimator()
                .setStartOffset(3800)
                .setStartAction(PairBluetoothDescriptionRunnable.create(fragment))
                .fade(0,1)
                .play(fragment.descriptionText3);
    }
}
