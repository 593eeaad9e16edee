/*
 * Loads the scan frame animation into the fragment's image view and starts it looping. It sets the
 * fragment's animationDrawable field, which animateImagesOut later switches to one-shot so the
 * loop ends.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.graphics.drawable.AnimationDrawable;

import com.brarera.store.PMIAPPM05400.R;

final class StartAnimationRunnable implements Runnable {

    private final PairBluetoothScanFragment fragment;

    private StartAnimationRunnable(PairBluetoothScanFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairBluetoothScanFragment fragment) {
        return new StartAnimationRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.animationView.setBackgroundResource(R.drawable.bluetooth_scan_gif);
        // getBackground returns the drawable set on the line above; the cast requires
        // bluetooth_scan_gif to be an animation-list resource, otherwise it throws
        // ClassCastException.
        fragment.animationDrawable = (AnimationDrawable) fragment.animationView.getBackground();
        fragment.animationDrawable.setOneShot(false);
        fragment.animationDrawable.start();
    }
}
