/*
 * A Realm transaction that copies the viewed flag from an ErrorLogEntry onto its managed
 * ErrorLogObject; ErrorLogRepository.markViewed runs it after finding the record by id.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.ErrorLogEntry;
import com.brarera.iqos.reader.storage.objects.ErrorLogObject;

import io.realm.Realm;

final class ViewTransaction implements Realm.Transaction {
    private final ErrorLogObject error;
    private final ErrorLogEntry errorData;
    
    private ViewTransaction(final ErrorLogObject error, final ErrorLogEntry errorStorage) {
        this.error = error;
        this.errorData = errorStorage;
    }
    
    public static Realm.Transaction create(final ErrorLogObject error, final ErrorLogEntry errorStore) {
        return new ViewTransaction(error, errorStore);
    }
    
    @Override
    public void execute(final Realm realm) {
        // The flag is copied as it is, so an entry marked not viewed clears the flag on a record
        // that was viewed.
        error.setViewed(errorData.isViewed());
    }
}
