/*
 * Forwards a tap on the cancel button to the fragment's presenter through onCancelClicked. The
 * presenter field is read when the tap happens, not when the listener is created.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final PairBluetoothScanFragment fragment;

    private CancelClickListener(PairBluetoothScanFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PairBluetoothScanFragment fragment) {
        return new CancelClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onCancelClicked();
    }
}
