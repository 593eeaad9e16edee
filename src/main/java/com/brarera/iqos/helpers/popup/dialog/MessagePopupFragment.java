/*
 * Non-cancelable popup built from the POPUPS entry for its key. The error message from the
 * arguments is resolved through ConfigurationManager and passed in as the value for "0". Cancels
 * are always reported to the listener.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;

public class MessagePopupFragment extends BasePopupFragment {

    protected static final String ARG_MESSAGE = "MESSAGE";
    protected String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            key = args.getString(ARG_KEY);
            message = args.getString(ARG_MESSAGE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        HashMap<String, String> values = new HashMap<>();
        // When the fragment has no arguments, message is null and that null goes straight to
        // getErrorMessage.
        values.put("0", ConfigurationManager.getInstance().getErrorMessage(message));
        Dialog d = ConfigurationManager.getInstance().createDialog(getActivity(), getListener(), getParams(), values);
        // Set on the fragment, which applies it to the Dialog, so the back button and outside taps do not dismiss it.
        setCancelable(false);
        return d;
    }

    @Override
    protected boolean shouldNotifyOnCancel() {
        // Always true, but since the user cannot cancel this dialog, this matters only when the
        // dialog is canceled from code.
        return true;
    }

    public static MessagePopupFragment newMessageInstance(@NonNull String key, String message) {
        MessagePopupFragment fragment = new MessagePopupFragment();
        Bundle args = new Bundle();
        args.putString("KEY", key);
        args.putString("MESSAGE", message);
        fragment.setArguments(args);
        return fragment;
    }
}
