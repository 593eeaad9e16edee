/*
 * Base for Realm stores of one model type, reaching the database through the realm field of a
 * RealmHelper held in realmHelper. The sync, delete and insert methods each call open() to create
 * a fresh helper, do their work, and call closeRealm() in a finally block, so each call stands on
 * its own. The begin, commit and cancel helpers act on whatever helper is current and need open()
 * first. Records with isSynchronized false are turned into JSON batches capped by RealmHelper's
 * limit, later flagged by their "Id", and synchronized ones are deleted by creation time;
 * subclasses supply update and remove.
 */
package com.brarera.iqos.reader.storage;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import com.brarera.iqos.reader.storage.objects.JsonSynchronizable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RealmStorage<T extends RealmModel> {

    static final String TAG = RealmStorage.class.getSimpleName();
    /**
     * Null until open() and set back to null by closeRealm(); every method that reaches the Realm
     * dereferences it, so it must be opened first.
     */
    public RealmHelper realmHelper;


    private String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    public void open() {
        initRealm();
    }

    /**
     * Begins a write transaction on the current Realm instance. Finish it with
     * commitTransaction, or call cancelTransaction if an error occurs on write.
     */
    public void beginTransaction() {
        realmHelper.realm.beginTransaction();
    }

    /**
     * Cancel a transaction in progress on the current Realm instance. Refer to beginTransaction
     * for more details.
     */
    protected void cancelTransaction() {
        realmHelper.realm.cancelTransaction();
    }

    /**
     * Commits the transaction started with beginTransaction on the current Realm instance
     * (also see cancelTransaction).
     */
    protected void commitTransaction() {
        realmHelper.realm.commitTransaction();
    }

    /**
     * Commits the current transaction, only printing any exception that occurs,
     * e.g. when no transaction is in progress.
     */
    protected void commitTransactionSafely() {
        try {
            realmHelper.realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------------

    protected RealmHelper initRealm() {

        // A second open() without closeRealm() is only logged; the new helper still replaces the
        // field.
        if (realmHelper != null) {
            Log.e(getSimpleClassName(), "Realm was initialized already");
        }
        realmHelper = new RealmHelper();
        return realmHelper;
    }

    /**
     * Realm only accepts this inside a write transaction, so call beginTransaction() first.
     */
    protected T copyToRealm(T t) {
        return realmHelper.realm.copyToRealm(t);
    }

    public List<T> copyListToRealm(List<T> tList) {
        return realmHelper.realm.copyToRealmOrUpdate(tList);
    }


    public abstract boolean update(T t);


    public abstract boolean remove(T t);


    protected T copyToRealmOrUpdate(T t) {
        return realmHelper.realm.copyToRealmOrUpdate(t);
    }

    /**
     * Converts at most maxRecordsInRequest unsynchronized records into JSON, e.g. 250 pending with
     * a limit of 100 gives at most 100 entries, fewer if some records are not JsonSynchronizable
     * or convert to null.
     */
    public synchronized JSONArray getObjectsForSync(Class<T> clazz, String paramId, String paramValue, boolean isAgent) {

        JSONArray resultArray = new JSONArray();
        try {
            open();
            RealmResults<T> resultSet = realmHelper.realm.where(clazz).equalTo("isSynchronized", false).findAll();
            int maxRecordsInRequest = RealmHelper.getConsumptionMaxRecordsInRequest();
            Log.d(TAG, "getObjectsForSync. " + clazz.getName() + ". resultSet.size() = " + resultSet.size() + "; maxRecordsInRequest = " + maxRecordsInRequest);

            // Both bounds are needed: the result size stops short lists and the limit caps long
            // ones.
            for (int i = 0; i < resultSet.size() && i < maxRecordsInRequest; i++) {
                T t = resultSet.get(i);
                if (t instanceof JsonSynchronizable) {
                    JSONObject resultObject = ((JsonSynchronizable) t).convertToJson(paramId, paramValue, isAgent);
                    if (resultObject != null) {
                        resultArray.put(resultObject);
                    }
                }
            }

            Log.d(TAG, "getObjectsForSync. " + clazz.getName() + " resultArray.length() = " + resultArray.length());
        } finally {
            // The JSON is built before this point because managed results cannot be read once the
            // Realm is closed.
            closeRealm();
        }
        return resultArray;
    }

    /**
     * Same batching as getObjectsForSync, except param is passed on to the four-argument
     * convertToJson.
     */
    public synchronized JSONArray getObjectsForSyncWithParam(Class<T> clazz, String paramId, String paramValue, boolean isAgent, String param) {
        JSONArray resultArray = new JSONArray();
        try {
            open();
            RealmResults<T> resultSet = realmHelper.realm.where(clazz).equalTo("isSynchronized", false).findAll();
            int maxRecordsInRequest = RealmHelper.getConsumptionMaxRecordsInRequest();
            Log.d(TAG, "getObjectsForSync. " + clazz.getName() + ". resultSet.size() = " + resultSet.size() + "; maxRecordsInRequest = " + maxRecordsInRequest);

            for (int i = 0; i < resultSet.size() && i < maxRecordsInRequest; i++) {
                T t = resultSet.get(i);
                if (t instanceof JsonSynchronizable) {
                    JSONObject resultObject = ((JsonSynchronizable) t).convertToJson(paramId, paramValue, isAgent, param);
                    if (resultObject != null) {
                        resultArray.put(resultObject);
                    }
                }
            }

            Log.d(TAG, "getObjectsForSync. " + clazz.getName() + " resultArray.length() = " + resultArray.length());
        } finally {
            closeRealm();
        }
        return resultArray;
    }

    /**
     * Sets the synchronized flag on each stored record whose "id" matches an array entry's "Id",
     * committing one transaction per entry.
     */
    public synchronized boolean markSynchronized(Class<T> clazz, JSONArray resultArray) {
        boolean markSuccess = false;

        // A null or empty array returns false without opening the Realm.
        if (resultArray == null || resultArray.length() <= 0) { //no element to be marked
            return markSuccess;
        }
        open();
        try {

            for (int i = 0; i < resultArray.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) resultArray.get(i);

                    // Reading Id before beginTransaction() means a JSONException here leaves no
                    // transaction to cancel.
                    int id = jsonObject.getInt("Id");

                    // Per-entry transactions keep entries already committed when a later one
                    // fails.
                    beginTransaction();
                    T t = realmHelper.realm.where(clazz).equalTo("id", id).findFirst();
                    if (t != null) {
                        if (t instanceof JsonSynchronizable) {
                            ((JsonSynchronizable) t).setSynchronized(true);
                        }
                    }
                    commitTransaction();
                } catch (JSONException je) {
                    Log.e(TAG, "unexpected exception while getting objects from JSON", je);
                } catch (Exception e) {
                    Log.e(TAG, "unexpected exception while updating flag in db", e);
                    cancelTransaction();
                }
            }
        } finally {
            closeRealm();
        }

        // Reached after any non-empty array even if some entries failed, since per-entry errors
        // are only logged.
        markSuccess = true;
        return markSuccess;
    }

    public synchronized void deleteSynchronizedBefore(Class<T> clazz, Date date) {

        // creationTimeStamp is compared in seconds, so milliseconds are divided by 1000, e.g.
        // 1,500,000 ms becomes 1500.
        long time = date.getTime() / 1000;

        open();
        try {
            Log.i(TAG, "Try to delete synchronized " + clazz.getSimpleName());
            // executeTransaction commits when the body finishes and cancels if it throws; the
            // exception is then logged here.
            realmHelper.realm.executeTransaction(DeleteSyncedTransaction.create(this, clazz, time));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        } finally {
            closeRealm();
        }
    }

    /**
     * Body of the transaction run by deleteSynchronizedBefore: removes synchronized
     * records created before the given time (in seconds).
     */
    static void deleteSynchronizedRecords(RealmStorage storage, Class clazz, long time, Realm realm) {
        // Selects records created strictly before time that are already synchronized;
        // unsynchronized ones are kept whatever their age.
        RealmResults results = storage.realmHelper.realm.where(clazz).lessThan("creationTimeStamp", time)
                .equalTo("isSynchronized", true).findAll();
        Log.i(TAG, "date to delete found" + results.size());
        results.deleteAllFromRealm();
    }

    /**
     * A second call does nothing because the helper is already null.
     */
    public void closeRealm() {
        if (realmHelper != null) {
            realmHelper.realm.close();
            realmHelper = null;
        }
    }


    /**
     * Returns true once the transaction commits and false on any exception; the Realm is closed in
     * both cases.
     */
    public synchronized boolean insertObject(T object) {
        open();
        try {
            realmHelper.realm.executeTransaction(InsertTransaction.ofModel(object));
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "Can't insert Object", ex);
            return false;
        } finally {
            closeRealm();
        }
    }

}
