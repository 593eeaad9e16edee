/*
 * Click listener for the Bluetooth home screen's back button; each click calls the presenter's
 * onBackPressed, which closes that view and leaves the skipped-pairing preference untouched.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

import android.view.View;

final class PairBluetoothBackListener implements View.OnClickListener {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothBackListener(PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create (PairBluetoothHomeFragment fragment)
    {
        return new PairBluetoothBackListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onBackPressed();
    }
}
