/*
 * Non-cancelable popup that shows ConfigurationManager's loading dialog view and keeps a maximum
 * value, read from its arguments along with its key.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.config.ConfigurationManager;

public class MaxPopupFragment extends NoAnimationPopupFragment {
    protected static final String ARG_MAX = "MAX";
    private int maxValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            key = args.getString(ARG_KEY);
            maxValue = args.getInt(ARG_MAX);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike SimplePopupFragment, this class always turns cancelation off, and because super
        // is not called, NoAnimationPopupFragment's window-animation step does not apply here.
        setCancelable(false);
        return ConfigurationManager.getInstance().createLoadingDialogView(getActivity());
    }

    public static MaxPopupFragment newMaxInstance(@NonNull String key, int max) {
        MaxPopupFragment fragment = new MaxPopupFragment();
        Bundle args = new Bundle();
        args.putString("KEY", key);
        args.putInt("MAX", max);
        fragment.setArguments(args);
        return fragment;
    }
}
