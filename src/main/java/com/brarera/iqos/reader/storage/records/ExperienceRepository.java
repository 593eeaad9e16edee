/*
 * A singleton store for charger usage experiences in Realm. insertExperience turns a holder usage
 * message into an ExperienceObject. It reuses or creates the linked charger, holder and puff
 * timestamp objects, corrects the start time with the charger epoch when that is known, and
 * rejects any record whose start time is already stored. Records saved without an epoch stay
 * unrecalculated until recalculateStartTimes runs RecalcTransaction and RecalcConsumer to shift
 * them. getObjectsForSync sends only unsynchronized records that have been recalculated, and
 * findSerialsCreatedAfter uses HasChargerPredicate and SerialNumberFunction to list charger
 * serials.
 */
package com.brarera.iqos.reader.storage.records;

import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataMessage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.ExperienceIndexRange;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.objects.ChargerObject;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;
import com.brarera.iqos.reader.storage.objects.HolderObject;
import com.brarera.iqos.reader.storage.objects.PuffTimeStampObject;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperienceRepository extends RealmStorage {

    private static ExperienceRepository instance;
    /**
     * The next experience id. It is -1 until insertExperience seeds it from the stored records,
     * and it is static, so all calls share it.
     */
    private static int nextId = -1;
    static final String TAG6 = ExperienceRepository.class.getSimpleName();

    private ExperienceRepository() {

    }

    /**
     * Creates the single instance on the first call; every later call returns that same instance.
     */
    public static ExperienceRepository getInstance() {
        if (instance == null) {
            synchronized (ExperienceRepository.class) {
                if (instance == null) {
                    instance = new ExperienceRepository();
                }
            }
        }

        return instance;
    }

    @Override
    public boolean insertObject(RealmModel realmModel) {
        return insert((ExperienceObject) realmModel);
    }

    @Override
    public boolean update(RealmModel realmModel) {
        return update((ExperienceObject) realmModel);
    }

    @Override
    public boolean remove(RealmModel realmModel) {
        return remove((ExperienceObject) realmModel);
    }

    public boolean insert(ExperienceObject experienceObject) {
        return false;
    }

    public boolean update(ExperienceObject experienceObject) {
        // Do nothing
        return false;
    }

    public boolean remove(ExperienceObject experienceObject) {
        // Do nothing
        return false;
    }

    /**
     * Builds and stores one experience from a usage message, unless another experience already has
     * the same start time. Returns the stored record as JSON, or null when it was a duplicate or
     * an exception was caught.
     */
    public synchronized JSONObject insertExperience(final ExtendedHolderUsageDataMessage extendedHolderUsageDataMessage, final ChargerDevice chargerDevice, final int experienceIndex, final ExperienceIndexRange newRange) {
        open();
        JSONObject jsonObject = null;
        try {
            // Creation stamps are kept in seconds, which is why findSerialsCreatedAfter divides
            // its argument by 1000.
            final long timeStamp = System.currentTimeMillis() / 1000L;

            final ExperienceObject experienceObject = new ExperienceObject();
            experienceObject.setExperienceIndex(experienceIndex);
            final String serialNumber = chargerDevice.getDeviceSerialNumber();
            // Reuses the stored charger with this serial; otherwise it builds a new unmanaged
            // charger that is stored together with the experience.
            ChargerObject chargerObject = realmHelper.realm.where(ChargerObject.class).equalTo("serialNumber", serialNumber).findFirst();
            if (chargerObject == null) {
                Log.d(TAG6, "Creating new charger");
                chargerObject = new ChargerObject();
                chargerObject.setCreationTimeStamp(timeStamp);
                chargerObject.setSerialNumber(serialNumber);
            }
            experienceObject.setChargerObject(chargerObject);
            experienceObject.setSoftwareRevision(chargerDevice.getSoftwareRevision());
            experienceObject.setHolderSoftwareRevision(chargerDevice.getHolderSoftwareRevision());

            // The message's timeA serves as the holder's device number and is the key used to find
            // an existing holder.
            final long deviceNumber = extendedHolderUsageDataMessage.getTimeA();
            HolderObject holderObject = realmHelper.realm.where(HolderObject.class).equalTo("deviceNumber", deviceNumber).findFirst();

            final HolderDevice currentHolderDevice = chargerDevice.getHolderDevice();

            // A new holder gets a serial only when the charger's current holder has the same
            // device number; otherwise the serial stays unset.
            if (holderObject == null) {

                holderObject = new HolderObject();
                holderObject.setCreationTimeStamp(timeStamp);
                holderObject.setDeviceNumber(deviceNumber);

                if (currentHolderDevice != null) {
                    if (deviceNumber == currentHolderDevice.getDeviceNumber()) {
                        holderObject.setHolderSerialNumber(currentHolderDevice.getDeviceSerialNumber());
                    }
                }

            } else {
                if (currentHolderDevice != null) {
                    if (deviceNumber == currentHolderDevice.getDeviceNumber()) {
                        // An existing holder is managed, so changing its serial needs a write
                        // transaction of its own, committed before the experience is built any
                        // further.
                        beginTransaction();
                        holderObject.setHolderSerialNumber(currentHolderDevice.getDeviceSerialNumber());
                        commitTransactionSafely();
                    }
                }

            }
            experienceObject.setHolderObject(holderObject);
            final int puffCount = extendedHolderUsageDataMessage.getValueB();

            if (nextId == -1) {
                nextId = RealmHelper.getIdNumber(ExperienceObject.class, realmHelper.realm);
            }

            // The id is taken even when the duplicate check below rejects the record, so a
            // rejected insert uses up an id.
            experienceObject.setId(nextId++);

            final Long epoch = chargerDevice.getEpoch();
            if (epoch != null) {
                // Here valueB is the message start converted with the epoch; it is not the
                // message's getValueB.
                final long valueB = extendedHolderUsageDataMessage.toSeconds(epoch);
                Log.v(TAG6, "Start time recounted is " + valueB + ". Charger time correction:" + chargerDevice.getLastUpdateTime());

                // The correction comes from the new index range when one is passed, and from the
                // charger's last update time otherwise.
                final Long chargerTimeCorrection = newRange != null ? newRange.getTimeCorrection() : chargerDevice.getLastUpdateTime();

                // Apply the correction only when the corrected start is no later than ten minutes after the charger was last seen
                if (extendedHolderUsageDataMessage.getTimeB() + chargerTimeCorrection > chargerDevice.getLastSeenTime() + 10 * 60) {
                    // Example: with a last-seen time of 10000, a raw start of 9000 and a
                    // correction of 2000, 11000 is above 10600, so this branch keeps the start
                    // based on the epoch alone.
                    experienceObject.setStartHeating(valueB);
                    experienceObject.setInitialStartHeating(valueB);
                } else {
                    Log.i(TAG6, "Time was corrected");
                    // Only the stored start is shifted; initialStartHeating keeps the value before
                    // correction.
                    experienceObject.setStartHeating(chargerTimeCorrection + valueB);
                    experienceObject.setInitialStartHeating(valueB);
                }
                // Makes the record eligible for getObjectsForSync, which sends only recalculated
                // records, and keeps recalculateStartTimes from shifting it a second time.
                experienceObject.setStartTimeRecalculated(true);
            } else {
                // Without an epoch, the raw device time goes into both fields and the recalculated
                // flag is not set here, so recalculateStartTimes can later add the epoch.
                Log.w(TAG6, "Epoch was not read");
                experienceObject.setStartHeating(extendedHolderUsageDataMessage.getTimeB());
                experienceObject.setInitialStartHeating(extendedHolderUsageDataMessage.getTimeB());

            }
            experienceObject.setEnergyConsumed(extendedHolderUsageDataMessage.getValueD());
            experienceObject.setExperienceDuration(extendedHolderUsageDataMessage.getValueA());
            experienceObject.setPuffCount(puffCount);
            experienceObject.setEndOfHeatingReason(extendedHolderUsageDataMessage.getValueC());
            experienceObject.setCreationTimeStamp(timeStamp);

            // A stored PuffTimeStampObject with the same value is reused when one exists, instead
            // of a second object being created for that timestamp.
            final RealmList<PuffTimeStampObject> realmList = new RealmList<>();

            for (final int puffTs : extendedHolderUsageDataMessage.getUsageValues()) {
                PuffTimeStampObject puffTimeStampObject = realmHelper.realm.where(PuffTimeStampObject.class).equalTo("puffTimeStamp", puffTs).findFirst();

                if (puffTimeStampObject == null) {
                    Log.d(TAG6, "Creating new puff timestamp");
                    puffTimeStampObject = new PuffTimeStampObject();
                    puffTimeStampObject.setPuffTimeStamp(puffTs);
                }

                realmList.add(puffTimeStampObject);
            }
            experienceObject.setPuffTimeStamps(realmList);

            // The duplicate guard: an experience whose startHeating is already stored is dropped,
            // and the method returns null.
            if (!startHeatingExists(experienceObject.getStartHeating())) {

                beginTransaction();
                copyToRealmOrUpdate(experienceObject);
                commitTransaction();

                // JSON is built only after a successful insert, so a null return tells the caller
                // nothing was stored.
                jsonObject = experienceObject.convertToJson(null, null, false);

                Log.d(TAG6, "ExperienceObject inserted index = " + experienceIndex);

            } else {
                Log.w(TAG6, "Start heating time exists");
            }

        } catch (final Exception ex) {
            Log.e(TAG6, "Can't insert ExperienceObject", ex);
            ex.printStackTrace();

            // Cancels any open write, for example from the holder update or from the insert,
            // before the finally block closes the realm.
            cancelTransaction();

        } finally {
            closeRealm();
        }
        return jsonObject;

    }

    /**
     * Counts stored experiences with exactly this start value. It uses realmHelper without opening
     * it, so the caller must already have the realm open; RecalcConsumer calls it inside the
     * recalculation transaction.
     */
    boolean startHeatingExists(final long startHeating) {
        return realmHelper.realm.where(ExperienceObject.class).equalTo("startHeating", startHeating).count() != 0;
    }


    /**
     * Returns the charger serials of experiences created after the given time, which is divided by
     * 1000 to match the stored stamps; for example, 5,000,000 compares as 5,000. Experiences with
     * no charger are dropped first, and a serial appears once for each matching experience.
     */
    public synchronized List<String> findSerialsCreatedAfter(final long time){
        open();

        try {

            beginTransaction();

            // The list is built before the finally block closes the realm, so it holds plain
            // strings and not live results.
            return (List) Stream.of(realmHelper.realm.where(ExperienceObject.class).greaterThan("creationTimeStamp", time / 1000L).findAll())
                    .filter(HasChargerPredicate.getInstance())
                    .map(SerialNumberFunction.getInstance()).collect(Collectors.toList());

        } finally {
            commitTransactionSafely();
            closeRealm();
        }

    }


    /**
     * Takes unsynchronized records whose start time has been recalculated, at most
     * RealmHelper.getConsumptionMaxRecordsInRequest of them per call. A record whose JSON
     * conversion returns null is skipped without another taking its place, so the array can be
     * shorter than the limit.
     */
    @Override
    public synchronized JSONArray getObjectsForSync(final Class clazz, final String parentNodeName, final String parentPropertyName, final boolean isLast) {
        final JSONArray resultArray = new JSONArray();
        try {
            open();

            final RealmResults<ExperienceObject> resultSet = realmHelper.realm.where(clazz).equalTo("isSynchronized", false).equalTo("isStartTimeRecalculated", true).findAll();
            final int maxRecordsInRequest = RealmHelper.getConsumptionMaxRecordsInRequest();

            Log.d(TAG6, "getObjectsForSync. resultSet.size() = " + resultSet.size() + "; maxRecordsInRequest = " + maxRecordsInRequest);

            for (int i = 0; i < resultSet.size() && i < maxRecordsInRequest; i++) {
                final JSONObject jsonObject = resultSet.get(i).convertToJson(parentNodeName, parentPropertyName, isLast);
                if (jsonObject != null) {
                    resultArray.put(jsonObject);
                }
            }
            Log.d(TAG6, "getObjectsForSync. resultArray.length() = " + resultArray.length());

        } finally {
            closeRealm();
        }

        return resultArray;
    }


    /**
     * Adds the charger epoch to each experience of this charger that is not yet recalculated, all
     * in one transaction. Returns true only when at least one such experience existed; returns
     * false when the epoch or the serial is missing or nothing matches.
     */
    public synchronized boolean recalculateStartTimes(final ChargerDevice data) {

        // Both checks matter: RecalcConsumer unboxes the epoch, and ChargerSerialPredicate calls
        // equals on the serial.
        if (data.getEpoch() != null && data.getDeviceSerialNumber() != null) {
            open();
            try {
                final RealmResults resultSet = realmHelper.realm.where(ExperienceObject.class).equalTo("isStartTimeRecalculated", false).findAll();
                // The serial is matched in memory against each record's charger object, not in the
                // query.
                final List experienceObjects = (List) Stream.of(resultSet).filter(ChargerSerialPredicate.create(data)).collect(Collectors.toList());


                if (!experienceObjects.isEmpty()) {
                    // A record may be deleted instead of updated when its shifted start would
                    // duplicate one already stored; see RecalcConsumer.
                    realmHelper.realm.executeTransaction(RecalcTransaction.create(this, experienceObjects, data));
                    return true;
                }
                return false;
            } finally {
                closeRealm();
            }
        }

        return false;


    }


}
