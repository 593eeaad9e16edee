/*
 * A Realm transaction that sets the dismissed flag on one error log record the realm already
 * manages; ErrorLogRepository.dismissById runs it through executeTransaction after it looks the
 * record up.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.ErrorLogObject;

import io.realm.Realm;

final class DismissTransaction implements Realm.Transaction {
    private final ErrorLogObject error;
    
    private DismissTransaction(final ErrorLogObject error) {
        this.error = error;
    }
    
    public static Realm.Transaction create(final ErrorLogObject error) {
        return new DismissTransaction(error);
    }
    
    @Override
    public void execute(final Realm realm) {
        // The realm argument is not used. The change goes to the managed object captured at
        // creation, which must belong to the realm that runs this transaction.
        error.setDismissed(true);
    }
}
