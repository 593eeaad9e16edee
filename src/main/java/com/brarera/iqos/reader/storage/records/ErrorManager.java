/*
 * Records charger and holder errors as ErrorObject rows in Realm, each tied to a ChargerObject
 * and, for status errors, a HolderObject. saveChargerErrors decodes the numeric fields of a
 * DeviceStatus into one row per decoded value and stores those not already present, while
 * saveCorruptedStorageError and saveScpError store a single charger error code. The public writes
 * are synchronized and open the storage first, and the insert helpers close it in their finally
 * blocks. Ids come from a static counter seeded once from the stored rows, and creation times are
 * in seconds.
 */
package com.brarera.iqos.reader.storage.records;

import android.util.Log;

import com.brarera.iqos.reader.devicestatus.ChargerError;
import com.brarera.iqos.reader.devicestatus.DeviceStatus;
import com.brarera.iqos.reader.devicestatus.ErrorSource;
import com.brarera.iqos.reader.devicestatus.ErrorType;
import com.brarera.iqos.reader.devicestatus.SystemError;
import com.brarera.iqos.reader.protocol.framing.FramingError;
import com.brarera.iqos.reader.protocol.framing.ProtocolError;
import com.brarera.iqos.reader.protocol.framing.message.Message;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.ChargerObject;
import com.brarera.iqos.reader.storage.objects.ErrorObject;
import com.brarera.iqos.reader.storage.objects.HolderObject;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ErrorManager extends RealmStorage {

    private static final String TAG5 = ErrorManager.class.getSimpleName();

    /**
     * Created lazily by getInstance.
     */
    private static ErrorManager instance = null;
    /**
     * Next ErrorObject id; -1 until the first insert seeds it from RealmHelper.getIdNumber, then
     * advanced once for every candidate row, including rows later skipped as duplicates.
     */
    private static volatile int nextId = -1;


    /**
     * Always throws, because insertError does.
     */
    @Deprecated
    @Override
    public boolean insertObject(RealmModel object) {
        return insertError((ErrorObject) object);
    }

    /**
     * Always false, since checkInsert always returns false.
     */
    @Override
    public boolean update(RealmModel obj) {
       return checkInsert((ErrorObject) obj);
    }

    /**
     * Always false, through checkUpdate.
     */
    @Override
    public boolean remove(RealmModel obj) {
        return checkUpdate((ErrorObject) obj);
    }

    private ErrorManager() {
        //Singleton
    }

    /**
     * The null check is repeated inside the class lock so that two threads racing on the first
     * call create a single instance.
     */
    public static ErrorManager getInstance() {
        if (instance == null) {
            synchronized (ErrorManager.class) {
                if (instance == null) instance = new ErrorManager();
            }
        }
        return instance;
    }

    /**
     * Builds all error rows for one status reading and returns true if at least one was inserted.
     * The charger and holder are looked up first; a stored holder found by device number but
     * lacking a serial gets it filled in from the charger's holder device. Each of the four status
     * fields is skipped when null or 0; otherwise every value its fromCode decodes becomes a row
     * sharing the same timestamp, charger and holder.
     */
    public synchronized boolean saveChargerErrors(final DeviceStatus deviceStatus, final ChargerDevice chargerDevice){
        // Seconds since the epoch, not milliseconds.
        long timeStamp = System.currentTimeMillis() / 1000;
        open();
        final ChargerObject chargerObject = findOrCreateCharger(chargerDevice.getDeviceSerialNumber(), timeStamp);
        final long holderNumber = chargerDevice.getHolderDeviceNumber();
        final HolderObject holderObject = realmHelper.realm.where(HolderObject.class).equalTo("deviceNumber", holderNumber).findFirst();
        if (holderObject != null) {
            if (holderObject.getHolderSerialNumber() == null && chargerDevice.getHolderDevice() != null) {
                beginTransaction();
                holderObject.setHolderSerialNumber(chargerDevice.getHolderDevice().getDeviceSerialNumber());
                commitTransactionSafely();
            }
        }
        final ArrayList<ErrorObject> list = new ArrayList<>();
        Integer chargerSystemError = deviceStatus.getChargerSystemError();
        if (chargerSystemError != null && chargerSystemError != 0) {
            com.annimon.stream.Stream.of(ChargerError.fromCode(chargerSystemError)).forEach(chargerError -> {
                ErrorObject errorObject = createErrorObject(chargerDevice, chargerObject, holderObject, holderNumber, timeStamp);
                errorObject.setChargerError(chargerError.getStorageValue());
                list.add(errorObject);
            });
        }
        Integer holder1Warning = deviceStatus.getHolder1Warning();
        if (holder1Warning != null && holder1Warning != 0) {
            com.annimon.stream.Stream.of(ErrorType.fromCode(holder1Warning)).forEach(errorType -> {
                ErrorObject errorObject = createErrorObject(chargerDevice, chargerObject, holderObject, holderNumber, timeStamp);
                errorObject.setHolderOneWarning(errorType.getStorageValue());
                list.add(errorObject);
            });
        }
        Long holder1SystemError = deviceStatus.getHolder1SystemError();
        if (holder1SystemError != null && holder1SystemError != 0) {
            com.annimon.stream.Stream.of(SystemError.fromCode(holder1SystemError)).forEach(systemError -> {
                ErrorObject errorObject = createErrorObject(chargerDevice, chargerObject, holderObject, holderNumber, timeStamp);
                // A system error row also carries HOLDER_SYSTEM_DEFECT as its holder error, so the
                // source and the detailed code sit on one row.
                errorObject.setHolderOneError(ErrorSource.HOLDER_SYSTEM_DEFECT.getStorageValue());
                errorObject.setHolderOneSystemError(systemError.getStorageValue());
                list.add(errorObject);
            });
        }
        Integer holder1Error = deviceStatus.getHolder1Error();
        if (holder1Error != null && holder1Error != 0){
            // The decoded holder errors other than HOLDER_SYSTEM_DEFECT (stored with the system error) are stored
            com.annimon.stream.Stream.of(ErrorSource.fromCode(holder1Error))
                    .filterNot(ErrorSource.HOLDER_SYSTEM_DEFECT::equals)
                    .forEach(errorSource -> {
                        ErrorObject errorObject = createErrorObject(chargerDevice, chargerObject, holderObject, holderNumber, timeStamp);
                        errorObject.setHolderOneError(errorSource.getStorageValue());
                        list.add(errorObject);
                    });
        }
        // insertErrors closes the storage opened above.
        return insertErrors(list);
    }

    /**
     * Fills the fields shared by every row. With no stored holder, a new unmanaged HolderObject is
     * built from the device number, the timestamp and, if known, the holder serial, and a separate
     * one is built on each call.
     */
    ErrorObject createErrorObject(ChargerDevice chargerDevice, ChargerObject chargerObject, HolderObject holderObject, long holderNumber, long timeStamp) {
        ErrorObject errorObject = new ErrorObject();
        if (holderObject == null) {
            holderObject = new HolderObject();
            holderObject.setCreationTimeStamp(timeStamp);
            holderObject.setDeviceNumber(holderNumber);
            if (chargerDevice.getHolderDevice() != null) {
                holderObject.setHolderSerialNumber(chargerDevice.getHolderDevice().getDeviceSerialNumber());
            }
        }
        errorObject.setCreationTimeStamp(timeStamp);
        errorObject.setChargerObject(chargerObject);
        errorObject.setHolderObject(holderObject);
        errorObject.setSoftwareRevision(chargerDevice.getSoftwareRevision());
        errorObject.setHolderSoftwareRevision(chargerDevice.getHolderSoftwareRevision());
        return errorObject;
    }

    public synchronized boolean saveCorruptedStorageError(ChargerDevice chargerDevice) {
        return saveChargerError(ErrorObject.ErrorCode.CORRUPTED_STORAGE.getIntValue(), chargerDevice);
    }

    /**
     * Picks the most specific code: the message's framing error if it has one, else its protocol
     * error, else the generic SCP_ERROR; a null message keeps SCP_ERROR.
     */
    public synchronized boolean saveScpError(ChargerDevice chargerDevice, Message message) {
        int errorCode = ErrorObject.ErrorCode.SCP_ERROR.getIntValue();
        if(message != null) {

            FramingError framingError = message.getFramingError();
            if (framingError != null){
                errorCode = framingError.getStorageValue();
            } else {
                ProtocolError protocolError = message.getProtocolError();
                if(protocolError != null){
                    errorCode = protocolError.getStorageValue();
                }
            }
        }
        return saveChargerError(errorCode, chargerDevice);
    }

    /**
     * Stores a row with only a charger link and the software revisions, and no holder. Callers
     * hold the manager lock, and insertSingleError closes the storage opened here.
     */
    private boolean saveChargerError(int errorCode, ChargerDevice chargerDevice) {
        long timeStamp = System.currentTimeMillis() / 1000;
        open();
        ErrorObject errorObject = new ErrorObject();
        errorObject.setCreationTimeStamp(timeStamp);
        errorObject.setChargerError(errorCode);
        errorObject.setChargerObject(findOrCreateCharger(chargerDevice.getDeviceSerialNumber(), timeStamp));
        errorObject.setSoftwareRevision(chargerDevice.getSoftwareRevision());
        errorObject.setHolderSoftwareRevision(chargerDevice.getHolderSoftwareRevision());

        return insertSingleError(errorObject);
    }

    /**
     * Returns the stored charger with this serial, or a new unmanaged one with the serial and
     * creation time set; nothing is written here.
     */
    private ChargerObject findOrCreateCharger(String chargerSerialNumber, long timeStamp) {
        ChargerObject chargerObject = realmHelper.realm.where(ChargerObject.class).equalTo("serialNumber", chargerSerialNumber).findFirst();
        if (chargerObject == null) {
            chargerObject = new ChargerObject();
            chargerObject.setCreationTimeStamp(timeStamp);
            chargerObject.setSerialNumber(chargerSerialNumber);
        }
        return chargerObject;
    }

    /**
     * Always throws UnsupportedOperationException; inserts go through insertSingleError and
     * insertErrors under the synchronized public methods.
     */
    @Deprecated
    public boolean insertError(ErrorObject object) {
        throw new UnsupportedOperationException("Use private method to avoid synchronization problem");
    }

    /**
     * Gives the row the next id, then skips it when a stored row has the same four error codes,
     * whatever charger or holder that row belongs to. Returns true only when the row was
     * committed.
     */
    private boolean insertSingleError(ErrorObject object) {
        if(realmHelper == null){
            open();
        }
        try {
            if (nextId == -1) {
                nextId = RealmHelper.getIdNumber(ErrorObject.class, realmHelper.realm);
            }
            object.setId(nextId++);

            ErrorObject foundObject = realmHelper.realm.where(ErrorObject.class)
                    .equalTo("chargerError", object.getChargerError())
                    .equalTo("holderOneError", object.getHolderOneError())
                    .equalTo("holderOneWarning", object.getHolderOneWarning())
                    .equalTo("holderOneSystemError", object.getHolderOneSystemError())
                    .findFirst();

            // Duplicates are skipped, corrupted storage errors are always stored
            if (foundObject != null && object.getChargerError() != ErrorObject.ErrorCode.CORRUPTED_STORAGE.getIntValue()) {
                return false;
            }
            beginTransaction();
            copyToRealmOrUpdate(object);
            commitTransaction();
            return true;
        } catch (Exception e) {
            Log.e(TAG5, "Can't insert ErrorObject", e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Loads every stored error once and inserts each candidate that containsError does not find
     * among them, each in its own transaction. Returns true if any row was inserted; an exception
     * stops the loop, but rows already committed stay.
     */
    private boolean insertErrors(List<ErrorObject> errorList) {
        if(realmHelper == null){
            open();
        }
        boolean inserted = false;
        try {
            if (nextId == -1) {
                nextId = RealmHelper.getIdNumber(ErrorObject.class, realmHelper.realm);
            }
            RealmResults<ErrorObject> errorObjects = realmHelper.realm.where(ErrorObject.class).findAll();
            for (ErrorObject error : errorList) {
                error.setId(nextId++);

                if (!containsError(errorObjects, error)) {
                    beginTransaction();
                    copyToRealmOrUpdate(error);
                    commitTransaction();
                    inserted = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG5, "Can't insert List<ErrorObject>", e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
        return inserted;
    }

    /**
     * Treats a row as present when charger and holder compare true through Objects.equals and all
     * four codes are equal.
     */
    private boolean containsError(List<ErrorObject> objectList, ErrorObject errorObject) {
        for (ErrorObject object : objectList) {
            // Objects.equals counts two null links as equal, so rows without a holder match each
            // other on that field.
            boolean chargerExists = com.annimon.stream.Objects.equals(object.getChargerObject(), errorObject.getChargerObject());
            boolean holderExists = com.annimon.stream.Objects.equals(object.getHolderObject(), errorObject.getHolderObject());
            if (chargerExists && holderExists && object.getChargerError() == errorObject.getChargerError() &&
                    object.getHolderOneError() == errorObject.getHolderOneError() &&
                    object.getHolderOneSystemError() == errorObject.getHolderOneSystemError() &&
                    object.getHolderOneWarning() == errorObject.getHolderOneWarning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts rows whose chargerError is -1 and whose charger has this serial; serialNumber must
     * not be null. The reads happen inside a transaction that the finally block commits before
     * closing the storage.
     */
    public synchronized int countErrorsForCharger(String serialNumber) {
        int errorCount = 0;
        open();
        try {
            beginTransaction();
            RealmResults<ErrorObject> errors = realmHelper.realm.where(ErrorObject.class).equalTo("chargerError",-1).findAll();
            for (ErrorObject error : errors) {
                ChargerObject chargerObject = error.getChargerObject();
                if (chargerObject != null && serialNumber.equals(chargerObject.getSerialNumber())) {
                    errorCount++;
                }
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return errorCount;
    }

    /**
     * Always false; update returns this result.
     */
    public synchronized boolean checkInsert(ErrorObject object) {
        return false;
    }

    /**
     * Always false; remove returns this result.
     */
    public synchronized boolean checkUpdate(ErrorObject object) {
        return false;
    }

}
