/*
 * Consumer that receives an Activity and starts server registration on it through the presenter's
 * static registerDevice. onProceed hands it to withActivity.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.app.Activity;

final class ActivityConsumer implements com.annimon.stream.function.Consumer {

    private final DeviceRegisterPresenter owner;

    private ActivityConsumer(DeviceRegisterPresenter owner) {
        this.owner = owner;
    }

    public static com.annimon.stream.function.Consumer create(DeviceRegisterPresenter presenter) {
        return new ActivityConsumer(presenter);
    }

    @Override
    public void accept(Object o) {
        // The argument must be an Activity, or the cast throws ClassCastException.
        DeviceRegisterPresenter.registerDevice(owner, (Activity) o);
    }
}
