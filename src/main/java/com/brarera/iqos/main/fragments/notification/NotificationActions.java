/*
 * Notification presenter calls: dismissing the notification and binding its content.
 */
package com.brarera.iqos.main.fragments.notification;

/**
 * Presenter of a notification.
 */
public interface NotificationActions {

    void dismiss();

    void bindContent();
}
