/*
 * Click listener that holds the presenter. onClick forwards the presenter and the clicked view to
 * the static PairIqosPresenter.onPairBluetoothClicked, so the button's logic stays in the
 * presenter. Instances come only from create, because the constructor is private.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.view.View;

/**
 * Bluetooth pairing button click: opens the Bluetooth pairing screen.
 */
final class PairIqosBluetoothClickListener implements View.OnClickListener {

    private final PairIqosPresenter presenter;

    private PairIqosBluetoothClickListener(PairIqosPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(PairIqosPresenter presenter) {
        return new PairIqosBluetoothClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        PairIqosPresenter.onPairBluetoothClicked(presenter, view);
    }
}
