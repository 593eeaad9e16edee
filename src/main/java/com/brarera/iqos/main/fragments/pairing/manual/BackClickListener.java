/*
 * Forwards a tap on the back button to onBack of the fragment's presenter, reading the presenter
 * field when the tap happens.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final DeviceManualRegisterFragment fragment;

    private BackClickListener(DeviceManualRegisterFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DeviceManualRegisterFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onBack();
    }
}
