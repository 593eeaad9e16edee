/*
 * Counterpart of AlreadyOwnedPopupListener for when no popup is configured. It makes the same
 * change, setting the presenter view's error text to VISIBLE, but as a Runnable, and it needs the
 * presenter to still have a view.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.view.View;

/**
 * Without the configured popup, a serial of another consumer shows the screen's error text.
 */
final class AlreadyOwnedNoConfigRunnable implements Runnable {

    private final DeviceRegisterPresenter presenter;

    private AlreadyOwnedNoConfigRunnable(DeviceRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DeviceRegisterPresenter presenter) {
        return new AlreadyOwnedNoConfigRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.getView().getErrorText().setVisibility(View.VISIBLE);
    }
}
