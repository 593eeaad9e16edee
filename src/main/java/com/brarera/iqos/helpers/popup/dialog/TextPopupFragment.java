/*
 * Popup fragment whose dialog shows either custom text passed at creation or the configured POPUPS
 * entry for its key. The factory methods store the key, the cancel-notification flag and any
 * custom text in the arguments. onCreate restores the key and flag, and onCreateDialog picks the
 * text source. AcceptancePopupFragment reuses the same argument names.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.config.ConfigurationManager;

public class TextPopupFragment extends BasePopupFragment {

    public static final String POPUP_TEXT_ARG = "popup_text";

    /**
     * Read from the "NC" argument; decides whether a cancel reaches the listener's onCancel.
     */
    protected boolean notifyOnCancel;
    protected static final String ARG_NC = "NC";

    /**
     * Kept in a field and also in the arguments under POPUP_TEXT_ARG, so a fragment recreated by
     * the system still has it.
     */
    private String customText = null;
    private boolean reversed2 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            key = args.getString(ARG_KEY);
            notifyOnCancel = args.getBoolean(ARG_NC);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The field wins when it is set on this instance; after recreation it is null and the
            // copy in the arguments is used instead. With neither, the base class builds the
            // simple configured dialog.
            if (customText != null) {
                return ConfigurationManager.getInstance().createAlertDialog(getActivity(), getListener(), getParams(), null, customText);
            }
            String text = (String) args.get(POPUP_TEXT_ARG);
            if (text != null) {
                return ConfigurationManager.getInstance().createAlertDialog(getActivity(), getListener(), getParams(), null, text);
            }
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public static TextPopupFragment newInstance(@NonNull String key, boolean notifyOnCancel) {
        TextPopupFragment fragment = new TextPopupFragment();
        Bundle args = new Bundle();
        args.putString("KEY", key);
        args.putBoolean("NC", notifyOnCancel);
        fragment.setArguments(args);
        return fragment;
    }

    public static TextPopupFragment newInstanceWithText(@NonNull String key, boolean notifyOnCancel, String customText) {
        TextPopupFragment fragment = new TextPopupFragment();
        Bundle args = new Bundle();
        args.putString("KEY", key);
        args.putBoolean("NC", notifyOnCancel);
        // A null customText stores null, so onCreateDialog falls back to the configured dialog
        // just as for newInstance.
        args.putString(POPUP_TEXT_ARG, customText);
        fragment.setArguments(args);
        fragment.customText = customText;
        return fragment;
    }

    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null) {
            this.reversed2 = reversed.booleanValue();
        }
    }

    @Override
    public boolean isReversed() {
        return reversed2;
    }

    @Override
    protected boolean shouldNotifyOnCancel() {
        return notifyOnCancel;
    }
}
