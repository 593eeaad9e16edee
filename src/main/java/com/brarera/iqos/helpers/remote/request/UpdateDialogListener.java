/*
 * Listener for the critical update popup that forwards its only action to
 * AppVersionCallback.handleUpdateAction, using the URL and popup captured at creation.
 */
package com.brarera.iqos.helpers.remote.request;

import com.brarera.iqos.helpers.popup.listener.ActionListener;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;

final class UpdateDialogListener implements ActionListener {

    private final AppVersionCallback owner;
    private final String url;
    private final TextPopupFragment popup;

    private UpdateDialogListener(AppVersionCallback owner, String url, TextPopupFragment popup) {
        this.owner = owner;
        this.url = url;
        this.popup = popup;
    }

    /**
     * Returns the ActionListener interface type, so callers depend only on that type.
     */
    public static ActionListener create(AppVersionCallback owner, String url, TextPopupFragment popup) {
        return new UpdateDialogListener(owner, url, popup);
    }

    @Override
    public void onAction() {
        owner.handleUpdateAction(url, popup);
    }
}
