package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.objects.ChargerUuidObject;

/**
 * Read-only lookup of anonymized serial numbers. update and remove do nothing and return
 * false, so rows are never written or removed through this class.
 */
public class ChargerUuidRepository extends RealmStorage<ChargerUuidObject> {

    private ChargerUuidRepository() {
        super();
    }

    private static class Holder {
        /**
         * Holder idiom: the instance is built on first access, and class initialization makes that
         * thread-safe.
         */
        static final ChargerUuidRepository INSTANCE = new ChargerUuidRepository();
    }

    public static ChargerUuidRepository getInstance() {
        return ChargerUuidRepository.Holder.INSTANCE;
    }

    @Override
    public boolean update(final ChargerUuidObject object) { return false; }

    @Override
    public boolean remove(final ChargerUuidObject object) { return false; }

    /**
     * Returns null when no row has this serialNumber. The realm is closed even if the query
     * throws.
     */
    public synchronized String getAnonymizedSerialNumber(final String serialNumber) {
        open();
        try {
            final ChargerUuidObject uuidDb = realmHelper.realm.where(ChargerUuidObject.class).equalTo("serialNumber", serialNumber).findFirst();
            return uuidDb != null ? uuidDb.getAnonymizedSerialNumber() : null;
        } finally {
            closeRealm();
        }
    }

}
