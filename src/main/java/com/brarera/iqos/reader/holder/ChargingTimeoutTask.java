/*
 * Fires when the charging timeout posted by HolderStateHelper elapses. It broadcasts the
 * charging-timeout action only while the service reports the charger as connected.
 */
package com.brarera.iqos.reader.holder;

import android.util.Log;

import com.brarera.iqos.reader.service.BluetoothLeService;

final class ChargingTimeoutTask implements Runnable {

    private final HolderStateHelper helper;

    private ChargingTimeoutTask(HolderStateHelper helper) {
        this.helper = helper;
    }

    public static Runnable create(HolderStateHelper helper) {
        return new ChargingTimeoutTask(helper);
    }

    @Override
    public void run() {
        // Cleared before anything else, so a later EJECTED state can schedule its ejected timeout
        // again even when nothing is broadcast.
        helper.chargingTimeoutScheduled = false;
        BluetoothLeService service = BluetoothLeService.getInstance();
        if (service != null && service.isConnected(helper.device)) {
            Log.w(HolderStateHelper.TAG, "Holder charging timeout");
            helper.sendBroadcast(HolderStateHelper.ACTION_CHARGING_TIMEOUT);
        } else {
            Log.w(HolderStateHelper.TAG, "Holder charging timeout? Device is not connected.");
        }
    }

}
