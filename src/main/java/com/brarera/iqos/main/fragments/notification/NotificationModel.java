/*
 * Model of one shown notification; close is its only operation.
 */
package com.brarera.iqos.main.fragments.notification;

/**
 * The notification a view shows; closing it removes it from where it is listed.
 */
public interface NotificationModel {

    void close();
}
