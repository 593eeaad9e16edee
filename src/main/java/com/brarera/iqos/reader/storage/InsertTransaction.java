/*
 * Wraps a single model in a Realm transaction whose execute step copies it into the Realm,
 * updating any stored record with the same primary key.
 */
package com.brarera.iqos.reader.storage;

import io.realm.Realm;
import io.realm.RealmModel;

final class InsertTransaction implements Realm.Transaction {
    private final RealmModel model;

    private InsertTransaction(final RealmModel model) {
        this.model = model;
    }

    public static Realm.Transaction ofModel(final RealmModel model) {
        return new InsertTransaction(model);
    }

    @Override
    public void execute(final Realm realm) {
        realm.copyToRealmOrUpdate(this.model);
    }
}
