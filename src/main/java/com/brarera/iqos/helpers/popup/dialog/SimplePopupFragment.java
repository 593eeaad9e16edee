/*
 * Base for loading-dialog popups; they are not cancelable unless allowCancel is called, and they
 * never report cancels to the listener.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.iqos.helpers.config.ConfigurationManager;

public abstract class SimplePopupFragment extends BasePopupFragment implements ConfigurableControl {

    private boolean cancelable = false;

    private boolean reversed = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // allowCancel must be called before the dialog is created, because the flag is applied
        // only here.
        setCancelable(cancelable);
        return ConfigurationManager.getInstance().createLoadingDialog(getActivity());
    }

    public void allowCancel(){
        cancelable = true;
    }

    @Override
    protected boolean shouldNotifyOnCancel() {
        // When cancelation is allowed, a cancel closes the dialog without calling the listener.
        return false;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null) {
            this.reversed = reversed.booleanValue();
        }
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }
}
