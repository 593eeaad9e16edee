/*
 * Gives the presenter the counter text view and the argument bundle; the presenter handles either
 * one being null.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Bundle;

import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * The unseen-notification counter tile.
 */
public interface UnseenNotificationScreen {

    ConfigurableTextView getCounterView();

    Bundle getArguments();
}
