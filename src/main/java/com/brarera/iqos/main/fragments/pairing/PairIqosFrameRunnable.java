/*
 * Runnable that calls updateBackgroundColor on its fragment each time it runs. It carries no
 * per-frame state, so one instance can be posted again for every frame.
 */
package com.brarera.iqos.main.fragments.pairing;

/**
 * Frame update posted on the next animation frame. Matches the background to the current frame.
 */
final class PairIqosFrameRunnable implements Runnable {

    private final PairIqosFragment fragment;

    private PairIqosFrameRunnable(PairIqosFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairIqosFragment fragment) {
        return new PairIqosFrameRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.updateBackgroundColor();
    }
}
