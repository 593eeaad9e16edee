/*
 * Click listener for the Bluetooth home screen's skip button; each click calls onSkipPressed,
 * which marks pairing skipped, closes the view and refreshes a GlobalActivity host.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

import android.view.View;

final class PairBluetoothSkipListener implements View.OnClickListener {

    private final PairBluetoothHomeFragment fragment;

    private PairBluetoothSkipListener (PairBluetoothHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create (PairBluetoothHomeFragment fragment)
    {
            return new PairBluetoothSkipListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onSkipPressed();
    }
}
