/*
 * Opens a Realm whose file depends on the user name set last: a per-user file named from that
 * user's storage key, or the shared file when none is set. The name is read under the class lock
 * each time a helper is built, so a user change affects only helpers built afterwards. It also
 * holds the page size of consumption requests and gives out the next free id of a model.
 */
package com.brarera.iqos.reader.storage;

import android.content.Context;

import com.brarera.iqos.reader.device.StorageKeys;

import java.lang.reflect.InvocationTargetException;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Opens the reader's Realm: one file per signed-in user (named by the user's storage key), or a
 * shared file when no user is set. Close it through realm.close().
 */
public class RealmHelper {

    private static final String SHARED_REALM_NAME = "reader.realm";

    private static String userName;
    private static int consumptionMaxRecordsInRequest = 100;

    public Realm realm;

    public RealmHelper() {
        // Each helper opens its own Realm instance on the calling thread; the caller closes it.
        realm = Realm.getInstance(new RealmConfiguration.Builder().name(getRealmName()).build());
    }

    public static void init(Context context) {
        Realm.init(context);
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    private static synchronized String getRealmName() {
        return userName == null ? SHARED_REALM_NAME : StorageKeys.toStorageKey(userName) + ".realm";
    }

    public static int getConsumptionMaxRecordsInRequest() {
        return consumptionMaxRecordsInRequest;
    }

    public static void setConsumptionMaxRecordsInRequest(int maxRecords) {
        consumptionMaxRecordsInRequest = maxRecords;
    }

    /**
     * The next free id of a model with an int "id" key: the highest stored id plus one, or 0.
     */
    public static int getIdNumber(Class<? extends RealmModel> clazz, Realm realm) {
        // Sorting by id descending puts the highest id first; an empty table gives 0, so ids start
        // at 0.
        RealmResults<? extends RealmModel> results = realm.where(clazz).findAllSorted("id", Sort.DESCENDING);
        if (results.isEmpty()) {
            return 0;
        }
        try {
            // getId is called by reflection, so the model needs a public getId returning a Number;
            // with a highest stored id of 41 the result is 42.
            return ((Number) clazz.getMethod("getId").invoke(results.get(0))).intValue() + 1;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no id", e);
        }
    }
}
