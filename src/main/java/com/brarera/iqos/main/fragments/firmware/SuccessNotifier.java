/*
 * A consumer that, given the activity, replaces the progress notification with the success
 * message. The argument must be an Activity, because it is cast before use.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.app.Activity;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.main.activities.main.GlobalActivity;

final class SuccessNotifier implements Consumer {

    /**
     * One shared instance is enough, since the consumer holds no state.
     */
    private static final SuccessNotifier INSTANCE = new SuccessNotifier();

    private SuccessNotifier() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        Activity activity = (Activity) o;

        FirmwareUpdatePresenter.showUpdateNotification("Firmware updated successfully!", "Please re-insert the holder.", activity);
        // Releases the back navigation lock set in startUpdate, as an update error does.
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackNavigationLocked(false);
        }
    }
}
