/*
 * Adapts the presenter to a popup's ActionListener. onAction sets the register view's error text
 * to VISIBLE and does nothing else, so no navigation happens and the input is not cleared here. It
 * needs the presenter's view to still exist.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.view.View;

import com.brarera.iqos.helpers.popup.listener.ActionListener;

/**
 * The serial belongs to another consumer: the screen stays, showing its error text.
 */
final class AlreadyOwnedPopupListener implements ActionListener {

    private final DeviceRegisterPresenter presenter;

    private AlreadyOwnedPopupListener(DeviceRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    public static ActionListener create(DeviceRegisterPresenter presenter) {
        return new AlreadyOwnedPopupListener(presenter);
    }

    @Override
    public void onAction() {
        presenter.getView().getErrorText().setVisibility(View.VISIBLE);
    }
}
