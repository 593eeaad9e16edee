/*
 * Button handler for the rationale dialogs shown by PermissionRequester; pressing it restarts the
 * requester's whole check from the main permission list, whichever stage showed the dialog.
 */
package com.brarera.iqos.helpers.permission;

import android.content.DialogInterface;

final class RationaleClickListener implements DialogInterface.OnClickListener {

    private final PermissionRequester requester;

    private RationaleClickListener(PermissionRequester requester) {
        this.requester = requester;
    }

    public static DialogInterface.OnClickListener create(PermissionRequester requester) {
        return new RationaleClickListener(requester);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        requester.checkAndRequest();
    }
}
