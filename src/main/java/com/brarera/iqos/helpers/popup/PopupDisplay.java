/*
 * Shows configuration-driven popups by key. showPopup checks ConfigurationManager for the key,
 * then builds and shows a non-cancelable TextPopupFragment that notifies its listener on cancel.
 * The named helpers only bind fixed keys. When the key has no configured popup, an optional
 * fallback text appears as a long toast instead.
 */
package com.brarera.iqos.helpers.popup;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.popup.dialog.BasePopupFragment;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.helpers.popup.listener.ActionListener;

public class PopupDisplay {

    private static final String TAG = PopupDisplay.class.getSimpleName();

    @Nullable
    public static BasePopupFragment showPopup(@Nullable Activity activity, String key, @Nullable String fallback, ActionListener listener) {
        BasePopupFragment fragment = null;

        if (activity != null) {

            ConfigurationManager manager = ConfigurationManager.getInstance();
            if (manager.isPopupMissing(key)) {
                Log.w(TAG, key + "is missing");

                if (fallback != null) {
                    Toast.makeText(activity, fallback, Toast.LENGTH_LONG).show();
                }
            } else {
                TextPopupFragment popup = TextPopupFragment.newInstance(key, true);
                // Back presses and outside taps cannot close the dialog.
                popup.setCancelable(false);
                popup.setListener(listener);
                try {
                    popup.show(activity.getFragmentManager(), null);
                    fragment = popup;
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Can't show popup", e);
                }
            }
        }

        return fragment;
    }

    public static void showOfflineScenariosM1(Activity activity) {
        showOfflineScenariosM1(activity, null);
    }

    public static void showOfflineScenariosM1(@Nullable Activity activity, @Nullable ActionListener listener) {
        showPopup(activity, "OFFLINE_USER_SCENARIOS_M1", null, listener);
    }

    public static void showOfflineScenariosM2(@Nullable Activity activity) {
        showPopup(activity, "OFFLINE_USER_SCENARIOS_M2", null, null);
    }

    public static BasePopupFragment showDoNotUsePopup(@Nullable Activity activity) {
        // The only helper with a fallback text, so this message still reaches the user as a toast
        // when the popup is missing; the returned fragment is null in that case.
        String fallback = "If you no longer use tobacco you should stop using the App.";
        return showPopup(activity, "DO_NOT_USE_APP_POPUP", fallback, null);
    }

    public static void showHolderFirmwareUpdatePopup(@Nullable Activity activity, @Nullable ActionListener listener) {
        showPopup(activity, "CONFIRM_HOLDER_FW_UPDATE_POPUP", null, listener);
    }
}
