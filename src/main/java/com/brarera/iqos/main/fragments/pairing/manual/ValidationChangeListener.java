/*
 * Links the form validator to the presenter. Whenever the validity of the serial number input
 * changes, it passes the new state and the error-text view captured at setup to
 * applyValidationState, which toggles the error text and the proceed button.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.view.View;

import com.obdefen.support.configurable.interfaces.ValidationListener;

final class ValidationChangeListener implements ValidationListener {

    private final DeviceRegisterPresenter owner;
    private final View view;

    private ValidationChangeListener(DeviceRegisterPresenter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public static ValidationListener create(DeviceRegisterPresenter presenter, View view) {
        return new ValidationChangeListener(presenter, view);
    }

    @Override
    public void onValidationChanged(boolean valid) {
        DeviceRegisterPresenter.applyValidationState(owner, view, valid);
    }
}
