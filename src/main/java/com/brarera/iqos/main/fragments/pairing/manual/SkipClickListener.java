/*
 * Click listener that create builds around the register fragment. A tap calls completeRegistration
 * on the fragment's presenter, the same call an already-yours serial leads to. fragment.presenter
 * is read at tap time, not when the listener is created.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.view.View;

/**
 * Skip tap on the manual register screen: leaves the registration with pairing skipped.
 */
final class SkipClickListener implements View.OnClickListener {

    private final DeviceManualRegisterFragment fragment;

    private SkipClickListener(DeviceManualRegisterFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DeviceManualRegisterFragment fragment) {
        return new SkipClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.completeRegistration();
    }
}
