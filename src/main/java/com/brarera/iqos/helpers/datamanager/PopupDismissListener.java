/*
 * A popup action clears the confirmed-offline flag, so showConnectionLostPopup stays silent until
 * the next three-second outage confirms it again.
 */
package com.brarera.iqos.helpers.datamanager;

import com.brarera.iqos.helpers.popup.listener.ActionListener;

final class PopupDismissListener implements ActionListener {
    private static final PopupDismissListener instance = new PopupDismissListener();

    private PopupDismissListener() {
    }

    public static ActionListener getInstance() {
        return instance;
    }

    @Override
    public void onAction() {
        NetworkStateHelper.offlineConfirmed = false;
    }
}
