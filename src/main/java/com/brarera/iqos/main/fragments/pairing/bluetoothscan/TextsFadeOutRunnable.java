/*
 * Built by create with the scan fragment and the action to run last. run hands both to the static
 * fadeOutTexts, which decides when that action runs. Both references are final, so the action is
 * fixed when the object is created.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

/**
 * End action of the images' exit animation: fades the texts out, then runs the given action.
 */
final class TextsFadeOutRunnable implements Runnable {

    private final PairBluetoothScanFragment fragment;
    private final Runnable runnable;

    private TextsFadeOutRunnable(PairBluetoothScanFragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    public static Runnable create(PairBluetoothScanFragment fragment, Runnable runnable) {
        return new TextsFadeOutRunnable(fragment, runnable);
    }

    @Override
    public void run() {
        PairBluetoothScanFragment.fadeOutTexts(fragment, runnable);
    }
}
