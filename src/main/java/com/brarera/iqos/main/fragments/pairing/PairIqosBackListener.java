/*
 * Click listener for the pairing screen's back button; it holds the fragment and forwards each
 * click to the fragment's presenter as a back press.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.view.View;

final class PairIqosBackListener implements View.OnClickListener {

    private final PairIqosFragment fragment;

    private PairIqosBackListener(PairIqosFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PairIqosFragment fragment) {
        return new PairIqosBackListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onBackPressed();
    }
}
