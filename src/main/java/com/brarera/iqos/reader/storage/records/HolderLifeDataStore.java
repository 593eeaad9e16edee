/*
 * Stores holder usage records as HolderLifeDataObject rows, each linked to a HolderObject that is
 * matched by device number. saveLifeData copies counters from a HolderLifeDataCommand into a new
 * record. It finds or prepares the holder, then hands the record to insertLifeData, which assigns
 * an id and writes the record only when no row with the same four counters exists. Ids come from a
 * static counter that is shared by all callers and seeded once from the database. insertLifeData
 * always closes the realm in its finally block.
 */
package com.brarera.iqos.reader.storage.records;

import android.util.Log;

import com.brarera.iqos.reader.command.HolderLifeDataCommand;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.objects.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.objects.HolderObject;

import io.realm.RealmModel;
import io.realm.RealmResults;

public class HolderLifeDataStore extends RealmStorage {

    private static final String TAG9 = HolderLifeDataStore.class.getSimpleName();
    private static HolderLifeDataStore instance;

    private HolderLifeDataStore() {
    }

    public static HolderLifeDataStore getInstance() {
        if (instance == null) {
            synchronized (HolderLifeDataStore.class) {
                if (instance == null) {
                    instance = new HolderLifeDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * Starts at -1 to mean the counter is not yet seeded; after seeding it stays at or above the
     * seeded value for the life of the process.
     */
    private static volatile int nextId = -1;

    public synchronized boolean saveLifeData(HolderLifeDataCommand command, HolderDevice holder, ChargerDevice charger) {

        open();

        // Creation time is kept in whole seconds; for example, 1700000000123 ms becomes
        // 1700000000.
        long time = System.currentTimeMillis() / 1000;
        HolderLifeDataObject lifeData = new HolderLifeDataObject();
        lifeData.setCreationTimeStamp(time);
        lifeData.setNumberOfCleaning(command.getSessionCount());
        lifeData.setTotalEnergyCleaning(command.getRemainingLife());
        lifeData.setNumberOfExperiences(command.getPuffCount());
        lifeData.setTotalEnergyExperience(command.getTotalRuntime());

        // A null holder is stored under device number 0, so every record with an unknown holder
        // shares the same HolderObject.
        long holderNumber = holder == null ? 0 : holder.getDeviceNumber();
        HolderObject holderObj = realmHelper.realm.where(HolderObject.class)
                .equalTo("deviceNumber", holderNumber).findFirst();
        // When no holder exists, a new unmanaged HolderObject is attached to the record and is
        // written along with it by copyToRealm.
        if (holderObj == null) {
            holderObj = new HolderObject();
            holderObj.setCreationTimeStamp(time);
            holderObj.setDeviceNumber(holderNumber);
            if (holder != null) {
                holderObj.setHolderSerialNumber(holder.getDeviceSerialNumber());
            }
        } else {
            // An existing holder that has no serial gets one in its own transaction before the
            // record is inserted; a serial that is already set is never overwritten.
            if (holderObj.getHolderSerialNumber() == null && holder != null) {
                beginTransaction();
                holderObj.setHolderSerialNumber(holder.getDeviceSerialNumber());
                commitTransactionSafely();
            }
        }
        lifeData.setHolderObject(holderObj);

        // The charger is dereferenced without a null check, so callers must pass one.
        lifeData.setSoftwareRevision(charger.getSoftwareRevision());
        lifeData.setHolderSoftwareRevision(charger.getHolderSoftwareRevision());

        return insertLifeData(lifeData);
    }

    /**
     * Returns true only when a new row was written. A duplicate, or an exception during the write,
     * gives false.
     */
    public boolean insertLifeData(final HolderLifeDataObject lifeData) {

        if (realmHelper == null) {
            open();
        }

        // Seeding happens on the first call only, so later ids are handed out from memory without
        // querying the database again.
        if (nextId == -1) {
            nextId = RealmHelper.getIdNumber(HolderLifeDataObject.class, realmHelper.realm);
        }
        // The id is taken before the duplicate check. For example, if the counter is seeded at 5
        // and the first record is a duplicate, that record gets 5 and is not stored, and the next
        // record gets 6.
        lifeData.setId(nextId++);

        // Duplicates are detected on the four counter fields only; timestamp, holder and software
        // revisions are not compared.
        RealmResults<HolderLifeDataObject> l = realmHelper.realm.where(HolderLifeDataObject.class)
                .equalTo("totalEnergyExperience", lifeData.getTotalEnergyExperience())
                .equalTo("totalEnergyCleaning", lifeData.getTotalEnergyCleaning())
                .equalTo("numberOfExperiences", lifeData.getNumberOfExperiences())
                .equalTo("numberOfCleaning", lifeData.getNumberOfCleaning()).findAll();
        try {
            if (l.isEmpty()) { // not exists
                beginTransaction();
                copyToRealm(lifeData);
                commitTransaction();
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG9, "Can't insert HolderLifeDataObject", e);
            // Rolls back the transaction started above so the realm is not left in a write state
            // before it is closed.
            cancelTransaction();
        } finally {
            closeRealm();
        }
        return false;
    }


    public boolean deleteLifeData(HolderLifeDataObject lifeData) {
        return false;
    }

    public boolean updateLifeData(HolderLifeDataObject lifeData) {
        return false;
    }

    @Override
    public boolean insertObject(final RealmModel realmModel) {
        return insertLifeData((HolderLifeDataObject) realmModel);
    }

    @Override
    public boolean update(final RealmModel realmModel) {
        return updateLifeData((HolderLifeDataObject) realmModel);
    }

    @Override
    public boolean remove(final RealmModel realmModel) {
        return deleteLifeData((HolderLifeDataObject) realmModel);
    }
}
