/*
 * Turns failed requests into error popups. It dismisses the given popup, then shows a
 * SERVICE_ERROR_POPUP with the base class's errorMessage, or the offline popup when the connection
 * itself failed.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.PopupDisplay;
import com.brarera.iqos.helpers.popup.listener.ActionListener;
import com.brarera.iqos.helpers.popup.dialog.MessagePopupFragment;
import com.brarera.iqos.helpers.popup.dialog.SimplePopupFragment;

import java.net.ConnectException;

public abstract class PopupErrorCallback extends BaseWebServiceCallback {

    protected final SimplePopupFragment popup;
    protected final ActionListener listener;
    protected final Activity activity;

    public PopupErrorCallback(SimplePopupFragment popup, ActionListener listener, Activity activity) {
        this.popup = popup;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onError(String response, int responseCode) {
        super.onError(response, responseCode);
        // An error intercepted through shouldInterceptError leaves both popups alone.
        if (!isErrorHandled()) {
            if (popup != null) {
                popup.dismissSafely();
            }
            showServicePopup(errorMessage);
        }
    }

    @Override
    public void onException(Exception e) {
        super.onException(e);
        if (popup != null) {
            popup.dismissSafely();
        }
        // A ConnectException opens the offline popup with the same listener. Other exceptions
        // reuse errorMessage, which super.onException set from the exception message.
        if (e instanceof ConnectException) {
            PopupDisplay.showOfflineScenariosM1(activity, listener);
        } else {
            showServicePopup(errorMessage);
        }
    }

    /**
     * When a listener is present, it is attached to the new popup so the popup's actions reach the
     * caller.
     */
    protected void showServicePopup(String errorMessage) {
        if (listener != null) {
            MessagePopupFragment popup = MessagePopupFragment.newMessageInstance("SERVICE_ERROR_POPUP", errorMessage);
            popup.setListener(listener);
            popup.showIn(activity);
        } else {
            MessagePopupFragment.newMessageInstance("SERVICE_ERROR_POPUP", errorMessage).showIn(activity);
        }
    }
}
