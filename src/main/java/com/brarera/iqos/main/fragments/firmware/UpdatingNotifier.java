package com.brarera.iqos.main.fragments.firmware;

import android.app.Activity;

import com.a.a.a.h;

final class UpdatingNotifier implements h {

    /**
     * Stateless, so one shared instance serves every update.
     */
    private static final UpdatingNotifier INSTANCE = new UpdatingNotifier();

    private UpdatingNotifier() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        FirmwareUpdatePresenter.showUpdateNotification("Updating firmware...", "0%", (Activity) o);
    }
}
