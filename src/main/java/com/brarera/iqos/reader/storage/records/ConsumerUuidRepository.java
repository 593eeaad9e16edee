/*
 * Maps a consumer id to its stored anonymized id through a single shared instance that looks up
 * one row per call, calling open() before the query and closeRealm() in a finally block.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.objects.ConsumerUuidObject;

/**
 * Read-only lookup of anonymized consumer ids. update and remove do nothing and return
 * false, so this class never changes rows.
 */
public class ConsumerUuidRepository extends RealmStorage<ConsumerUuidObject> {

    private ConsumerUuidRepository() {
        super();
    }

    /**
     * The JVM initializes this nested class on first access to INSTANCE, so the instance is
     * created lazily and only once, without an explicit lock.
     */
    private static class Holder {
        static final ConsumerUuidRepository INSTANCE = new ConsumerUuidRepository();
    }

    public static ConsumerUuidRepository getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public boolean update(final ConsumerUuidObject object) { return false; }

    @Override
    public boolean remove(final ConsumerUuidObject object) { return false; }

    public synchronized String findAnonymizedConsumerId(final String consumerId) {
        open();
        try {
            final ConsumerUuidObject uuidDb = realmHelper.realm.where(ConsumerUuidObject.class).equalTo("consumerId", consumerId).findFirst();
            // Returns null both when no row matches and when the matching row's anonymized id is
            // null.
            return uuidDb != null ? uuidDb.getAnonymizedConsumerId() : null;
        } finally {
            closeRealm();
        }
    }
}
