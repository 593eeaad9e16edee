/*
 * Writes the flag that says whether notification 6 should be reminded onto a stored charger. The
 * boolean is captured when create is called and applied in the write transaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateNotification6RemindedTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final boolean reminded;

    private UpdateNotification6RemindedTransaction(ChargerDeviceRealm device, boolean reminded) {
        this.device = device;
        this.reminded = reminded;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, boolean reminded) {
        return new UpdateNotification6RemindedTransaction(device, reminded);
    }

    @Override
    public void execute(Realm realm) {
        device.setShouldNotification6BeReminded(reminded);
    }
}
