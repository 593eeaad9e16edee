/*
 * Loading popup that reads its key from the arguments and removes the window's enter and exit
 * animations from the dialog built by SimplePopupFragment.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

public class NoAnimationPopupFragment extends SimplePopupFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            key = args.getString(ARG_KEY);
        }
    }

    public static NoAnimationPopupFragment newInstance(@NonNull String key) {
        NoAnimationPopupFragment fragment = new NoAnimationPopupFragment();
        Bundle args = new Bundle();
        args.putString("KEY", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // Zero selects no animation style, so the dialog appears and disappears at once; a
            // dialog without a window is returned unchanged.
            window.setWindowAnimations(0);
        }
        return dialog;
    }
}
