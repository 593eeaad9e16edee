/*
 * Counterpart of AlreadyYoursPopupListener for when no popup is configured. run calls the
 * presenter's completeRegistration directly, so the flow ends without any confirmation.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

/**
 * Without the configured popup, a serial already registered to this consumer completes the registration.
 */
final class AlreadyYoursNoConfigRunnable implements Runnable {

    private final DeviceRegisterPresenter presenter;

    private AlreadyYoursNoConfigRunnable(DeviceRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DeviceRegisterPresenter presenter) {
        return new AlreadyYoursNoConfigRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.completeRegistration();
    }
}
