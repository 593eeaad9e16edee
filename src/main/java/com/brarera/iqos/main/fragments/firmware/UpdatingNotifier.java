/*
 * A consumer that, given the activity, posts the initial "Updating firmware..." notification at
 * "0%". A single shared instance serves every call, and the argument must be an Activity.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.app.Activity;

import com.annimon.stream.function.Consumer;

final class UpdatingNotifier implements Consumer {

    private static final UpdatingNotifier INSTANCE = new UpdatingNotifier();

    private UpdatingNotifier() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        FirmwareUpdatePresenter.showUpdateNotification("Updating firmware...", "0%", (Activity) o);
    }
}
