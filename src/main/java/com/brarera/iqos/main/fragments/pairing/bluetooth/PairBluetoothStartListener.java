/*
 * Click listener for the start button; each click calls onStartPressed, which either requests
 * Bluetooth permissions or, without BLE support, shows the no-support popup.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

import android.view.View;

final class PairBluetoothStartListener implements View.OnClickListener {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothStartListener(PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PairBluetoothHomeFragment fragment) {
        return new PairBluetoothStartListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onStartPressed();
    }
}
