/*
 * Links a charger to a stored holder inside a write transaction, creating the holder row when none
 * with that device number exists yet. A null holder clears the charger's holder link.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.Realm;

final class UpdateHolderTransaction implements Realm.Transaction {
    private final ChargerDeviceRepository repository;
    private final HolderDevice holder;
    private final ChargerDeviceRealm device;

    private UpdateHolderTransaction(ChargerDeviceRepository repository, HolderDevice holder, ChargerDeviceRealm device) {
        this.repository = repository;
        this.holder = holder;
        this.device = device;
    }

    public static Realm.Transaction create(ChargerDeviceRepository repository, HolderDevice holder, ChargerDeviceRealm device) {
        return new UpdateHolderTransaction(repository, holder, device);
    }

    @Override
    public void execute(Realm realm) {
        HolderDeviceRealm holderFromDb = null;
        if (holder != null) {
            // Looks the holder up by deviceNumber so the same holder is shared rather than
            // duplicated.
            holderFromDb = realm.where(HolderDeviceRealm.class).equalTo("deviceNumber", holder.getDeviceNumber()).findFirst();
            if (holderFromDb == null) {
                // The device number is passed as the primary key value; the other fields are
                // copied from the in-memory holder only for a new row, and an existing row keeps
                // its stored fields.
                holderFromDb = realm.createObject(HolderDeviceRealm.class, holder.getDeviceNumber());
                holderFromDb.updateFields(holder);
            }
        }
        // Runs in both branches, so with a null holder the link is set to null.
        device.setHolderDevice(holderFromDb);
    }
}
