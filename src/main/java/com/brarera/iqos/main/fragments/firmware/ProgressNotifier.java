/*
 * Wraps one progress value as a consumer. Given the activity, it posts an "Updating firmware..."
 * notification with the value as its text, so 42 gives "42%". The argument must be an Activity,
 * because accept casts it.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.app.Activity;

import com.annimon.stream.function.Consumer;

final class ProgressNotifier implements Consumer {

    private final int progress;

    private ProgressNotifier(int progress) {
        this.progress = progress;
    }

    public static Consumer create(int progress) {
        return new ProgressNotifier(progress);
    }

    @Override
    public void accept(Object o) {
        FirmwareUpdatePresenter.showUpdateNotification("Updating firmware...", progress + "%", (Activity) o);
    }
}
