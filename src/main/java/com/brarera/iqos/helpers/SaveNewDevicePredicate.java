/*
 * Accepts addresses missing from the stored paired addresses and tracks an analytics record for
 * each one; in syncDevices the first accepted address makes RefreshDevicesConsumer rewrite the
 * stored set.
 */
package com.brarera.iqos.helpers;

import android.content.Context;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;

import java.util.Collection;

/**
 * Accepts addresses missing from the stored paired addresses and tracks a device record for each of them.
 */
final class SaveNewDevicePredicate implements Predicate {
    private final Context context;

    private SaveNewDevicePredicate(Context context) {
        this.context = context;
    }

    public static Predicate of(Context context) {
        return new SaveNewDevicePredicate(context);
    }

    @Override
    public boolean test(Object object) {
        String address = (String) object;

        Collection<String> pairedAddresses = ConsumerDataStore.getInstance().getPairedAddresses();

        // While no addresses have been stored, nothing is accepted or tracked; tracking runs
        // inside test, so it happens once for each accepted address passed in.
        if (null != pairedAddresses && !pairedAddresses.contains(address)) {
            AnalyticsTracker.track(context, BluetoothHelper.createDeviceRecord(address));
            return true;
        } else
            return false;
    }
}
