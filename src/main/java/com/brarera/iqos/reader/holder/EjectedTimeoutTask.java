/*
 * Fires when the ejected timeout posted by HolderStateHelper elapses. It broadcasts the
 * ejected-timeout action if the charger is still connected and otherwise only logs.
 */
package com.brarera.iqos.reader.holder;

import android.util.Log;

import com.brarera.iqos.reader.service.BluetoothLeService;

final class EjectedTimeoutTask implements Runnable {

    private final HolderStateHelper helper;

    private EjectedTimeoutTask(HolderStateHelper helper) {
        this.helper = helper;
    }

    public static Runnable create(HolderStateHelper helper) {
        return new EjectedTimeoutTask(helper);
    }

    @Override
    public void run() {
        BluetoothLeService service = BluetoothLeService.getInstance();
        // Unlike the charging task, it has no scheduled flag to clear.
        if (service != null && service.isConnected(helper.device)) {
            Log.w(HolderStateHelper.TAG, "Holder ejected timeout");
            helper.sendBroadcast(HolderStateHelper.ACTION_EJECTED_TIMEOUT);
        } else {
            Log.w(HolderStateHelper.TAG, "Holder ejected timeout? Device is not connected.");
        }
    }

}
