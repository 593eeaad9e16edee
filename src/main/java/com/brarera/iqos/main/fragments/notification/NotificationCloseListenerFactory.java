/*
 * Builds a click listener that calls dismiss on the fragment's presenter field. The field is read
 * at click time, not when the listener is built.
 */
package com.brarera.iqos.main.fragments.notification;

import android.view.View;

/**
 * Close button listener of the notification screen: dismisses its notification.
 */
final class NotificationCloseListenerFactory {

    private NotificationCloseListenerFactory() {
    }

    static View.OnClickListener create(final NotificationFragment fragment) {
        return v -> fragment.presenter.dismiss();
    }
}
