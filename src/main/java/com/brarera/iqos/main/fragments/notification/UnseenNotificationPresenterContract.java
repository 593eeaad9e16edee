/*
 * One call, which fills the unseen-notification counter tile from its arguments.
 */
package com.brarera.iqos.main.fragments.notification;

/**
 * Presenter of the unseen-notification counter tile.
 */
public interface UnseenNotificationPresenterContract {

    void bindContent();
}
