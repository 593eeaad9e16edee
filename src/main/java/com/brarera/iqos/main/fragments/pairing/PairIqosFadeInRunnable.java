/*
 * Runnable that calls updateBackgroundColor on the fragment it was created for. It makes the same
 * call as PairIqosFrameRunnable and differs only in how it is scheduled. Instances come only from
 * create.
 */
package com.brarera.iqos.main.fragments.pairing;

/**
 * Frame update posted on the next message loop pass (before API 16). Matches the background to the current frame.
 */
final class PairIqosFadeInRunnable implements Runnable {

    private final PairIqosFragment fragment;

    private PairIqosFadeInRunnable(PairIqosFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairIqosFragment fragment) {
        return new PairIqosFadeInRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.updateBackgroundColor();
    }
}
