/*
 * Wraps one call to RealmStorage.deleteSynchronizedRecords, for a model class and a time, as a
 * Realm transaction, so the deletion runs inside the transaction Realm opens when it calls
 * execute.
 */
package com.brarera.iqos.reader.storage;

import io.realm.Realm;

final class DeleteSyncedTransaction implements Realm.Transaction {
    private final RealmStorage storage;
    private final Class clazz;
    private final long time;

    private DeleteSyncedTransaction(RealmStorage storage, Class clazz, long time) {
        this.storage = storage;
        this.clazz = clazz;
        this.time = time;
    }

    static Realm.Transaction create(RealmStorage storage, Class clazz, long time) {
        return new DeleteSyncedTransaction(storage, clazz, time);
    }

    @Override
    public void execute(Realm realm) {
        RealmStorage.deleteSynchronizedRecords(storage, clazz, time, realm);
    }
}
