/*
 * Click listener for the pairing screen's skip button; each click calls the presenter's
 * finishPairing directly, the same path the back listener reaches through onBackPressed.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.view.View;

final class PairIqosSkipListener implements View.OnClickListener {

    private final PairIqosFragment fragment;

    private PairIqosSkipListener (PairIqosFragment fragment) {
        this.fragment = fragment;

    }

    public static View.OnClickListener create (PairIqosFragment fragment) {
        return new PairIqosSkipListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.finishPairing();
    }
}
