/*
 * A singleton store for error log records in Realm. insert gives each new record the next id from
 * a shared counter. dismissById and markViewed find a record by id and change one flag through the
 * small DismissTransaction and ViewTransaction classes. The find methods turn the records that
 * match a charger serial into ErrorLogEntry lists. Each method that reads or writes is
 * synchronized and keeps the same order: open the realm, do the work, then close it in a finally
 * block, so no realm stays open between calls.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.ErrorLogEntry;
import com.brarera.iqos.reader.storage.objects.ErrorLogObject;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ErrorLogRepository extends RealmStorage {


    /**
     * Private, so the Holder instance returned by getInstance is the only one.
     */
    private ErrorLogRepository(){

    }


    public static ErrorLogRepository getInstance(){
        return Holder.INSTANCE;
    }


    @Override
    public boolean insertObject(RealmModel realmModel) {
        // The generic RealmStorage entry points cast to ErrorLogObject and hand off to the typed
        // overloads; any other model type throws ClassCastException here.
        return insert((ErrorLogObject) realmModel);
    }

    @Override
    public boolean update(RealmModel realmModel) {
        return update((ErrorLogObject) realmModel);
    }

    @Override
    public boolean remove(RealmModel realmModel) {
        return remove((ErrorLogObject) realmModel);
    }


    /**
     * The next id to hand out. It is -1 until the first insert seeds it from the stored records
     * through RealmHelper.getIdNumber. Because it is static, it is shared by all callers and lasts
     * after the realm is closed.
     */
    private static volatile int nextId = -1;

    public boolean update(final ErrorLogObject errorLogObject){
        // Do nothing
        return false;
    }

    public boolean remove(final ErrorLogObject errorLogObject){
        // Do nothing
        return false;
    }


    /**
     * Finds the record by its id and marks it dismissed in its own transaction; when no record has
     * that id it returns false and writes nothing.
     */
    public synchronized boolean dismissById(final int id){
        open();
        try {
            ErrorLogObject errorLogObject = realmHelper.realm.where(ErrorLogObject.class).equalTo("id", id).findFirst();
            if (errorLogObject == null) return false;


            // executeTransaction commits the change on success, and the record found above is
            // managed by this same realm, so it can be changed here before closeRealm runs.
            realmHelper.realm.executeTransaction(DismissTransaction.create(errorLogObject));


            return true;
        } finally {
            closeRealm();
        }
    }

    /**
     * Copies the viewed flag from the given entry onto the stored record that has the entry's
     * error log id. The flag may be true or false, so this can also clear it. Returns false when
     * no record matches.
     */
    public synchronized boolean markViewed(final ErrorLogEntry errorLogStorage){
        open();
        try {

            ErrorLogObject errorLogObject = realmHelper.realm.where(ErrorLogObject.class).equalTo("id", errorLogStorage.getErrorLogId()).findFirst();

            if (errorLogObject == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(ViewTransaction.create(errorLogObject, errorLogStorage));

            return true;
        } finally {
            closeRealm();
        }
    }

    /**
     * Returns a new list with one ErrorLogEntry for each record of this serial, built while the
     * realm is open; an unknown serial gives an empty list.
     */
    public synchronized List<ErrorLogEntry> findByCharger(final String chargerSerialNumber){
        open();
        final List<ErrorLogEntry> result = new ArrayList<>();
        try {
            // The finally block ends this read transaction before it closes the realm, and it does
            // so even when building an entry throws.
            beginTransaction();
            RealmResults<ErrorLogObject> errorLogObjectRealmResults = realmHelper.realm.where(ErrorLogObject.class).equalTo("chargerSerialNumber", chargerSerialNumber).findAll();
            for (ErrorLogObject errorLogObject: errorLogObjectRealmResults) {
                result.add(new ErrorLogEntry(errorLogObject));
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return result;
    }

    /**
     * Works like findByCharger, but the serial and the description key must both match exactly.
     */
    public synchronized List<ErrorLogEntry> findByChargerAndDescription(final String chargerSerialNumber, final String errorDescriptionKey){
        open();
        final List<ErrorLogEntry> result = new ArrayList<>();
        try {
            beginTransaction();
            RealmResults<ErrorLogObject> errorLogObjectRealmResults = realmHelper.realm.where(ErrorLogObject.class)
                    .equalTo("chargerSerialNumber", chargerSerialNumber)
                    .equalTo("errorDescriptionKey", errorDescriptionKey)
                    .findAll();
            for (ErrorLogObject errorLogObject: errorLogObjectRealmResults) {
                result.add(new ErrorLogEntry(errorLogObject));
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return result;
    }

    /**
     * Keeps only records whose isDismissed field is false; the viewed state plays no part here.
     */
    public synchronized List<ErrorLogEntry> findUndismissedByCharger(final String chargerSerialNumber){
        open();
        final List<ErrorLogEntry> result = new ArrayList<>();
        try {
            beginTransaction();
            RealmResults<ErrorLogObject> errorLogObjectRealmResults = realmHelper.realm.where(ErrorLogObject.class)
                                                                        .equalTo("chargerSerialNumber", chargerSerialNumber)
                                                                        .equalTo("isDismissed", false)
                                                                        .findAll();
            for (ErrorLogObject errorLogObject: errorLogObjectRealmResults) {
                result.add(new ErrorLogEntry(errorLogObject));
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return result;
    }


    /**
     * Unread means neither dismissed nor viewed, so a record that was viewed but not dismissed is
     * left out; the result is always a subset of findUndismissedByCharger.
     */
    public synchronized List<ErrorLogEntry> findUnreadByCharger(final String chargerSerialNumber){
        open();
        final List<ErrorLogEntry> result = new ArrayList<>();
        try {
            beginTransaction();
            RealmResults<ErrorLogObject> errorLogObjectRealmResults = realmHelper.realm.where(ErrorLogObject.class)
                    .equalTo("chargerSerialNumber", chargerSerialNumber)
                    .equalTo("isDismissed", false)
                    .equalTo("isViewed", false)
                    .findAll();
            for (ErrorLogObject errorLogObject: errorLogObjectRealmResults) {
                result.add(new ErrorLogEntry(errorLogObject));
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return result;
    }


    /**
     * Gives the object the next id and copies it into the realm. On any exception it cancels the
     * transaction and returns false.
     */
    public synchronized boolean insert(final ErrorLogObject errorLogObject){

        open();
        try {

            try {
                // Seeded once per process, for example: if getIdNumber returns 42, this object
                // gets id 42 and nextId becomes 43.
                if (nextId == -1) {
                    nextId = RealmHelper.getIdNumber(ErrorLogObject.class, realmHelper.realm);
                }

                // The counter moves on before the write, so a failed copy leaves a gap in the ids
                // and never reuses one.
                errorLogObject.setId(nextId++);

                beginTransaction();
                copyToRealm(errorLogObject);
                commitTransactionSafely();
                return true;

            } catch (final Exception ex) {
                // Throws away the partial write, so the realm is closed with no transaction left
                // open.
                cancelTransaction();
                return false;
            }
        } finally {
            closeRealm();
        }
    }

    /**
     * An initialization-on-demand holder: the single instance is created when getInstance first
     * touches Holder, and class loading makes that creation thread-safe.
     */
    private static class Holder{
        final static ErrorLogRepository INSTANCE = new ErrorLogRepository();
    }
}
