/*
 * Adapts the presenter to a popup's ActionListener. The popup's action calls completeRegistration,
 * so the flow ends only after the consumer acts on the popup; AlreadyYoursNoConfigRunnable does
 * the same without a popup.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import com.brarera.iqos.helpers.popup.listener.ActionListener;

/**
 * The serial is already registered to this consumer: the registration is done.
 */
final class AlreadyYoursPopupListener implements ActionListener {

    private final DeviceRegisterPresenter presenter;

    private AlreadyYoursPopupListener(DeviceRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    public static ActionListener create(DeviceRegisterPresenter presenter) {
        return new AlreadyYoursPopupListener(presenter);
    }

    @Override
    public void onAction() {
        presenter.completeRegistration();
    }
}
