/*
 * Stores charger lifetime counters from a ChargerLifeDataMessage as ChargerLifeDataObject rows,
 * each linked to a ChargerObject that is found or built by serial number. saveLifeData opens the
 * realm, builds the record, skips the write when a row with the same three totals already exists,
 * and closes the realm in a finally block. getInstance hands out one shared instance that also
 * holds the in-memory id counter, so every caller draws ids from one sequence.
 */
package com.brarera.iqos.reader.storage.records;

import android.util.Log;

import com.brarera.iqos.reader.charger.message.ChargerLifeDataMessage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.objects.ChargerObject;

import io.realm.RealmResults;

public class ChargerLifeDataStorage extends RealmStorage<ChargerLifeDataObject> {

    private static final String TAG = ChargerLifeDataStorage.class.getSimpleName();

    private static ChargerLifeDataStorage instance;

    /**
     * A value of -1 means the counter has not been read from the database yet; after the first
     * save it holds the next id to hand out.
     */
    private int nextId = -1;

    private ChargerLifeDataStorage() {
    }

    /**
     * Returns true when the record was inserted or an equal one already exists, and false only
     * when the write transaction threw. It is synchronized so two saves cannot read and bump
     * nextId at the same time.
     */
    public synchronized boolean saveLifeData(ChargerLifeDataMessage lifeDataMessage, ChargerDevice device) {
        open();

        boolean result = false;
        try {
            // Milliseconds are cut to whole seconds, so 5,999 ms gives 5.
            long timeStamp = System.currentTimeMillis() / 1000;
            ChargerLifeDataObject lifeDataObject = new ChargerLifeDataObject();
            // The id counter is loaded from the database once, then kept in memory
            if (nextId == -1) {
                nextId = RealmHelper.getIdNumber(ChargerLifeDataObject.class, realmHelper.realm);
            }
            // The id is used up before the duplicate check, so a skipped or failed save still
            // advances the counter and that id is not handed out again.
            lifeDataObject.setId(nextId++);
            lifeDataObject.setCreationTimeStamp(timeStamp);
            // The message fields map as lifeSeconds to totalEnergy, lifeCountB to
            // totalNumberOfCleans and lifeCountA to totalNumberOfRecharging.
            lifeDataObject.setTotalEnergy(lifeDataMessage.getLifeSeconds());
            lifeDataObject.setTotalNumberOfCleans(lifeDataMessage.getLifeCountB());
            lifeDataObject.setTotalNumberOfRecharging(lifeDataMessage.getLifeCountA());
            String deviceSerialNumber = device.getDeviceSerialNumber();

            ChargerObject chargerObject = realmHelper.realm
                    .where(ChargerObject.class)
                    .equalTo("serialNumber", deviceSerialNumber)
                    .findFirst();

            // No stored charger has this serial, so a new ChargerObject is built with the same
            // creation time as the record.
            if (chargerObject == null) {
                chargerObject = new ChargerObject();
                chargerObject.setCreationTimeStamp(timeStamp);
                chargerObject.setSerialNumber(deviceSerialNumber);
            }

            lifeDataObject.setChargerObject(chargerObject);

            lifeDataObject.setSoftwareRevision(device.getSoftwareRevision());

            lifeDataObject.setHolderSoftwareRevision(device.getHolderSoftwareRevision());

            // The match uses only the three totals, not the charger or the revisions, so equal
            // totals from another charger also count as already stored.
            RealmResults<ChargerLifeDataObject> realmResults = realmHelper.realm
                    .where(ChargerLifeDataObject.class)
                    .equalTo("totalEnergy", lifeDataObject.getTotalEnergy())
                    .equalTo("totalNumberOfRecharging", lifeDataObject.getTotalNumberOfRecharging())
                    .equalTo("totalNumberOfCleans", lifeDataObject.getTotalNumberOfCleans())
                    .findAll();

            // Identical life data already stored: nothing to insert
            if (realmResults.isEmpty()) {
                try {
                    beginTransaction();
                    copyToRealmOrUpdate(lifeDataObject);
                    commitTransaction();

                    result = true;
                } catch (Exception e) {
                    Log.e(TAG, "Can't insert ChargerLifeDataObject", e);
                    // Rolls back the open transaction so the realm is not left holding a
                    // half-written record.
                    cancelTransaction();

                    result = false;
                }
            } else {
                result = true;
            }
        } finally {
            closeRealm();
        }

        return result;
    }

    /**
     * The unlocked null test skips the lock once the instance exists, and the second test inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static ChargerLifeDataStorage getInstance() {
        if (instance == null) {
            synchronized (ChargerLifeDataStorage.class) {
                if (instance == null) {
                    instance = new ChargerLifeDataStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean insertObject(ChargerLifeDataObject object) {
        return insertLifeData(object);
    }

    @Override
    public boolean update(ChargerLifeDataObject object) {
        return updateLifeData(object);
    }

    @Override
    public boolean remove(ChargerLifeDataObject object) {
        return removeLifeData(object);
    }

    public boolean insertLifeData(ChargerLifeDataObject lifeData) {
        return false;
    }

    public boolean updateLifeData(ChargerLifeDataObject lifeData) {
        return false;
    }

    public boolean removeLifeData(ChargerLifeDataObject lifeData) {
        return false;
    }

}
