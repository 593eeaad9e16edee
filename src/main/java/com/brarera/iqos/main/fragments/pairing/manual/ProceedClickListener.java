/*
 * Forwards a tap on the proceed button to onProceed of the fragment's presenter, reading the
 * presenter field when the tap happens.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.view.View;

final class ProceedClickListener implements View.OnClickListener {

    private final DeviceManualRegisterFragment fragment;

    private ProceedClickListener(DeviceManualRegisterFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DeviceManualRegisterFragment fragment) {
        return new ProceedClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onProceed();
    }
}
