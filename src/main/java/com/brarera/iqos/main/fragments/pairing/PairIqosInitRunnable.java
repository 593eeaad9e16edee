/*
 * Runnable that holds the presenter. run fetches the presenter's current activity and, if there is
 * one, passes both to the static PairIqosPresenter.requestDeviceStatus. The activity is looked up
 * when the runnable runs rather than when it is created, so a screen that is already gone is
 * skipped.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.app.Activity;

/**
 * One-time start of the pairing entry screen: asks the server for the devices' status.
 */
final class PairIqosInitRunnable implements Runnable {

    private final PairIqosPresenter presenter;

    private PairIqosInitRunnable(PairIqosPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(PairIqosPresenter presenter) {
        return new PairIqosInitRunnable(presenter);
    }

    @Override
    public void run() {
        // The screen may have been left before the posted runnable runs.
        Activity activity = presenter.getActivity();
        if (activity != null) {
            PairIqosPresenter.requestDeviceStatus(presenter, activity);
        }
    }
}
