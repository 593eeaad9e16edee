/*
 * Wraps the fragment in a Runnable whose run passes it to the static
 * PairIqosFragment.handleBackPress. This lets the screen's back handling be handed around as a
 * plain Runnable and run later. Instances come only from create.
 */
package com.brarera.iqos.main.fragments.pairing;

/**
 * Back key action of the pairing entry screen while it is resumed.
 */
final class PairIqosBackClickListener implements Runnable {

    private final PairIqosFragment fragment;

    private PairIqosBackClickListener(PairIqosFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PairIqosFragment fragment) {
        return new PairIqosBackClickListener(fragment);
    }

    @Override
    public void run() {
        PairIqosFragment.handleBackPress(fragment);
    }
}
