/*
 * Looks up anonymized holder serial numbers stored as HolderUuidObject rows. The single instance
 * is created lazily through a nested holder class. findAnonymizedSerialNumber opens the store,
 * queries by serialNumber and closes the store in finally, even when it returns early.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.objects.HolderUuidObject;

import io.realm.RealmModel;

public class HolderUuidStore extends RealmStorage {

    private HolderUuidStore() {
    }

    public static HolderUuidStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM loads this nested class on the first call to getInstance, which makes the lazy
     * creation thread safe without explicit locking.
     */
    private static class InstanceHolder {
        static final HolderUuidStore instance = new HolderUuidStore();
    }

    public boolean insertHolderUuid(final HolderUuidObject object) {
        return false;
    }

    public boolean updateHolderUuid(final HolderUuidObject object) {
        return false;
    }

    /**
     * Synchronized so that concurrent callers do not interleave open and closeRealm on the shared
     * store.
     */
    public synchronized String findAnonymizedSerialNumber(final String serial) {
        open();
        try {
            final HolderUuidObject object = realmHelper.realm.where(HolderUuidObject.class)
                    .equalTo("serialNumber", serial).findFirst();

            if (object != null) {
                // The string is read before finally closes the realm, because values of a managed
                // object cannot be read once its realm is closed.
                return object.getAnonymizedSerialNumber();
            } else {
                return null;
            }
        } finally {
            closeRealm();
        }
    }

    @Override
    public boolean update(final RealmModel realmModel) {
        return insertHolderUuid((HolderUuidObject) realmModel);
    }

    @Override
    public boolean remove(final RealmModel realmModel) {
        return updateHolderUuid((HolderUuidObject) realmModel);
    }
}
