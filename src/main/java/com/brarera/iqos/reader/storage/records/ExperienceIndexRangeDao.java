/*
 * Stores and tracks the ranges of charger record indexes still to be read, one row per range, tied
 * to the charger serial number. insertRange derives a range from the charger's life-data and
 * capabilities messages and reconciles it with the last saved range. It reuses that saved range
 * when nothing changed, and otherwise saves a new row under a fresh id. Callers then report
 * progress through updateRange and markRangeCompleted, and getNonCompletedRanges lists the rows
 * not yet marked completed. Public methods are synchronized and wrap their work in open and
 * closeRealm, while the private helpers run on the realm their caller already opened.
 */
package com.brarera.iqos.reader.storage.records;

import android.util.Log;

import com.brarera.iqos.reader.charger.message.ChargerCapabilitiesMessage;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataMessage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.ExperienceIndexRange;
import com.brarera.iqos.reader.storage.objects.ExperienceIndexRangeToReadObject;

import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class ExperienceIndexRangeDao extends RealmStorage {

    private static final String TAG = ExperienceIndexRangeDao.class.getSimpleName();
    /**
     * Holds the id for the next saved range and is refreshed from RealmHelper.getIdNumber on each
     * insertRange call. It is written only inside the synchronized insertRange, and volatile makes
     * the latest value visible to other threads.
     */
    private static volatile int generatedId = -1;

    /**
     * Lazy holder idiom: INSTANCE is built the first time getInstance touches this class. JVM
     * class initialization ensures it is built once, even when calls run at the same time.
     */
    private static class InstanceHolder {
        final static ExperienceIndexRangeDao INSTANCE = new ExperienceIndexRangeDao();
    }

    public static ExperienceIndexRangeDao getInstance(){
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean update(RealmModel object) {
        return isValidForInsert((ExperienceIndexRangeToReadObject) object);
    }

    @Override
    public boolean remove(RealmModel object) {
        return isValidForUpdate((ExperienceIndexRangeToReadObject) object);
    }

    public boolean isValidForInsert(ExperienceIndexRangeToReadObject object){
        return false;
    }

    public boolean isValidForUpdate(ExperienceIndexRangeToReadObject object){
        return false;
    }

    /**
     * Returns the range to read for this charger: either the last saved row when nothing changed,
     * or a newly saved one. It returns null when any step throws. The realm stays open through
     * buildRange, whose queries and deletes run on it.
     */
    public synchronized ExperienceIndexRange insertRange(ChargerDevice chargerDevice, ChargerLifeDataMessage chargerLifeDataMessage, ChargerCapabilitiesMessage chargerCapabilitiesMessage) {
        open();
        try {
            // The id is fetched before buildRange so it is ready for the write below. It is used
            // only if a new row is saved.
            generatedId = RealmHelper.getIdNumber(ExperienceIndexRangeToReadObject.class, realmHelper.realm);

            ExperienceIndexRangeToReadObject object = buildRange(chargerDevice,chargerLifeDataMessage,chargerCapabilitiesMessage);
            // The check treats -1 as the id of an object not yet saved. When buildRange hands back
            // the stored row, nothing is written and its time correction is left unchanged.
            if(object.getId() != -1) { //when range for current last record exist
                return new ExperienceIndexRange(object);
            }
            // Only a new range gets the charger's last update time as its time correction.
            object.setTimeCorrection(chargerDevice.getLastUpdateTime());

            beginTransaction();
            object.setId(generatedId);
            copyToRealmOrUpdate(object);
            commitTransaction();

            return new ExperienceIndexRange(object);
        } catch (Exception e) {
            Log.e(TAG, "Can't insert ExperienceIndexRange" + e.getMessage(), e);
            // Rolls back any write that a failure left open after beginTransaction. Callers get
            // null and must handle it.
            cancelTransaction();
            return null;
        } finally {
            closeRealm();
        }
    }

    /**
     * Derives the oldest and last indexes from the two messages, then reconciles them with the
     * charger's last saved range. Non-circular memory starts at oldest index 0 before that
     * reconciliation.
     */
    private ExperienceIndexRangeToReadObject buildRange(ChargerDevice chargerDevice, ChargerLifeDataMessage chargerLifeDataMessage, ChargerCapabilitiesMessage chargerCapabilitiesMessage) {
        boolean isCircularMemory = chargerCapabilitiesMessage.isEnabled();
        int oldestRecordIndex = 0;
        int lastRecordIndex = chargerLifeDataMessage.getLifeCountD();
        int numberOfRecordsInMemoryD = chargerLifeDataMessage.getLifeCountC();
        int maxRecordsCapacity = chargerCapabilitiesMessage.getCapabilityValue();

        // The stored last index is one past the device's reported index. Every comparison with
        // saved ranges uses this shifted value.
        int latestRecordIndex = lastRecordIndex +1;
        ExperienceIndexRangeToReadObject experienceIndexRange = new ExperienceIndexRangeToReadObject();

        if(isCircularMemory) {
            // While the memory has not wrapped, the count equals the last index plus one, and the
            // oldest index stays 0. Example: last index 9, count 6 and capacity 100 give 10 - 6 +
            // 100 = 104.
            if (lastRecordIndex + 1 != numberOfRecordsInMemoryD) {
                oldestRecordIndex = (lastRecordIndex + 1) - numberOfRecordsInMemoryD + maxRecordsCapacity;
            }
        }

        experienceIndexRange.setMaxRecordsCapacity(maxRecordsCapacity);
        experienceIndexRange.setLastRecordIndex(latestRecordIndex);
        experienceIndexRange.setCircularMemory(isCircularMemory);
        experienceIndexRange.setOldestRecordIndex(oldestRecordIndex);
        experienceIndexRange.setChargerSerialNumber(chargerDevice.getDeviceSerialNumber());

        ExperienceIndexRangeToReadObject lastSavedRange = findLastSavedRange(chargerDevice.getDeviceSerialNumber());
        if(lastSavedRange != null){
            // When the oldest and last indexes match the saved range, nothing new was recorded.
            // The managed saved row is returned with its real id, so insertRange skips the write.
            if(lastSavedRange.getOldestRecordIndex()==oldestRecordIndex && lastSavedRange.getLastRecordIndex()==latestRecordIndex){
                return lastSavedRange;
            }
            else{
                // A last index below the computed oldest index (for example 9 < 104 above) marks a
                // wrap. Completed ranges up to the saved last index are then deleted, but only
                // when the saved range itself had not wrapped.
                if(lastRecordIndex<oldestRecordIndex) {
                    if (lastSavedRange.getLastRecordIndex() > lastSavedRange.getOldestRecordIndex()) {
                        deleteCompletedRangesBefore(chargerDevice.getDeviceSerialNumber(),lastSavedRange.getLastRecordIndex());
                    }
                }
                // The new range starts one below the saved last index, because that index is
                // stored one past the device's value. For example, a saved last index of 10 gives
                // an oldest index of 9, the device index where the saved range ended.
                oldestRecordIndex = lastSavedRange.getLastRecordIndex()-1;
                experienceIndexRange.setOldestRecordIndex(oldestRecordIndex);
            }
        }
        return experienceIndexRange;
    }

    /**
     * Runs on the realm that insertRange opened and commits its own write before insertRange
     * writes. Failures are logged and rolled back without being rethrown, so range building
     * carries on.
     */
    private void deleteCompletedRangesBefore(String chargerSerialNumber,int lastRecordIndex){
        try {
            beginTransaction();
            RealmResults<ExperienceIndexRangeToReadObject> rangesList = realmHelper.realm.
                    where(ExperienceIndexRangeToReadObject.class).
                    equalTo("chargerSerialNumber",chargerSerialNumber).
                    equalTo("isCompleted", true).
                    lessThanOrEqualTo("lastRecordIndex",lastRecordIndex).
                    findAll();
            rangesList.deleteAllFromRealm();
            commitTransaction();
            Log.d(TAG, "Delete deleteAllCompletedRangesBeforeFlashMemory");
        } catch (Exception e) {
            Log.e(TAG, "Can't deleteAllCompletedRangesBeforeFlashMemory" + e.getMessage(), e);
            cancelTransaction();
        }
    }

    /**
     * Each row is wrapped in an ExperienceIndexRange before closeRealm runs. On an error, the list
     * gathered so far is returned, possibly empty, so callers cannot tell a failure from having no
     * ranges.
     */
    public synchronized List<ExperienceIndexRange> getNonCompletedRanges(String chargerSerialNumber){
        List<ExperienceIndexRange> experienceIndexRanges = new ArrayList<>();
        open();
        try {
            RealmResults<ExperienceIndexRangeToReadObject> rangesList = realmHelper.realm.
                            where(ExperienceIndexRangeToReadObject.class).
                            equalTo("chargerSerialNumber",chargerSerialNumber).
                            equalTo("isCompleted", false).
                            findAll();
            for(ExperienceIndexRangeToReadObject range : rangesList){
                experienceIndexRanges.add(new ExperienceIndexRange(range));
            }
            return experienceIndexRanges;
        }catch (Exception e){
            Log.e(TAG, "Unexpected exception while getting non completed ranges" + e.getMessage(), e);
            return experienceIndexRanges;
        } finally {
            closeRealm();
        }
    }

    /**
     * Returns the charger's row with the highest id, which is treated as the latest range because
     * ids come from RealmHelper at insert. Returns null when no row exists or the query throws.
     * The result is a managed row read on the caller's open realm.
     */
    private ExperienceIndexRangeToReadObject findLastSavedRange(String chargerSerialNumber) {
        try {
            beginTransaction();
            RealmResults<ExperienceIndexRangeToReadObject> list = realmHelper.realm.where(ExperienceIndexRangeToReadObject.class)
                    .equalTo("chargerSerialNumber",chargerSerialNumber)
                    .findAll();

            commitTransaction();
            if(list != null && !list.isEmpty()) {
                list = list.sort("id", Sort.DESCENDING);
                return list.get(0);
            }
            else{
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't findLastSavedRangeBeforeFlash " + e.getMessage(), e);
            cancelTransaction();
        }
        return null;
    }

    public synchronized void updateRange(ExperienceIndexRange experienceIndexRange) {
        open();
        try {
            // The counter on the caller's object advances before the write. It therefore changes
            // even if the stored row is missing or the write fails.
            experienceIndexRange.incrementCheckedExperiencesCount();

            beginTransaction();

            ExperienceIndexRangeToReadObject experienceIndexRangeToReadObject = realmHelper.realm.where(ExperienceIndexRangeToReadObject.class)
                    .equalTo("id", experienceIndexRange.getRangeId()).findFirst();

            // An id with no stored row is skipped, and the empty transaction still commits.
            if (experienceIndexRangeToReadObject != null) {
                experienceIndexRangeToReadObject.setCheckedExperiencesCount(experienceIndexRange.getCheckedExperiencesCount());
            }

            commitTransaction();
        } catch (Exception e) {
            Log.e(TAG, "Can't insert updateOrDeleteRange" + e.getMessage(), e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
    }


    /**
     * Stores isFullyChecked as the completed flag. A call made before every experience is checked
     * writes false, and the range keeps appearing in getNonCompletedRanges.
     */
    public synchronized void markRangeCompleted(ExperienceIndexRange experienceIndexRange) {
        open();
        try {
            beginTransaction();

            Log.d(TAG,"markRangeAsCompleted range oldestIndex="+experienceIndexRange.getOldestRecordIndex()+" latestIndex="+experienceIndexRange.getLastRecordIndex());

            ExperienceIndexRangeToReadObject experienceIndexRangeToReadObject = realmHelper.realm.where(ExperienceIndexRangeToReadObject.class)
                    .equalTo("id",experienceIndexRange.getRangeId()).findFirst();

            if (experienceIndexRangeToReadObject != null) {
                Log.d(TAG,"markRangeAsCompleted completed"+experienceIndexRange.isFullyChecked());
                experienceIndexRangeToReadObject.setCompleted(experienceIndexRange.isFullyChecked());
            }

            commitTransaction();
        } catch (Exception e) {
            Log.e(TAG, "Can't insert updateOrDeleteRange" + e.getMessage(), e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
    }
}
