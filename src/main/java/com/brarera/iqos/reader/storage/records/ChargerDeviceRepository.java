/*
 * Stores and reads charger records keyed by their address, turning stored rows into ChargerDevice
 * objects for readers and copying single fields or groups of fields from a ChargerDevice back onto
 * the matching stored row. Every public accessor except update is synchronized on the one shared
 * instance, calls open() first and calls closeRealm() in a finally block. Reads also wrap their
 * query in beginTransaction() and commitTransactionSafely(). Most writers find the row by
 * getAddress(), return false when none matches, and make their change inside executeTransaction,
 * logging failures under TAG3 instead of throwing. Some writers skip the write when the stored
 * value already matches, while others always write.
 */
package com.brarera.iqos.reader.storage.records;

import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.device.PendingChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class ChargerDeviceRepository extends RealmStorage<ChargerDeviceRealm> {

    /**
     * The tag is taken from ChargerLifeDataStorage's simple name, so every log entry written here
     * appears under that class's name rather than this one's.
     */
    private static final String TAG3 = ChargerLifeDataStorage.class.getSimpleName();

    /**
     * Created lazily by getInstance; the constructor is private, so this field holds the only
     * instance.
     */
    private static ChargerDeviceRepository instance = null;

    /**
     * Synchronized on the class, so two threads making the first call cannot both see null and
     * build two repositories.
     */
    public static synchronized ChargerDeviceRepository getInstance (){
        if ( instance == null){
            instance = new ChargerDeviceRepository();
        }
        return instance;
    }

    private ChargerDeviceRepository() {
        super();
    }

    /**
     * Builds each ChargerDevice inside the try, so the whole list is collected before the finally
     * block commits and closes. Returns an empty list when no rows exist. Exceptions are not
     * caught here; they reach the caller after the finally block has run.
     */
    public synchronized List<ChargerDevice> getAll() {
        open();
        try {
            beginTransaction();
            return Stream.of(realmHelper.realm.where(ChargerDeviceRealm.class).findAll())
                    .map(ChargerDevice::new)
                    .collect(Collectors.toList());
        } finally {
            // Runs on both the normal and the exception path, so commitTransactionSafely and
            // closeRealm always follow beginTransaction, even when the stream conversion throws.
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Counts every charger row; the long count from the query is narrowed to int before it is
     * returned.
     */
    public synchronized int count2() {
        open();
        try {
            beginTransaction();
            return (int) realmHelper.realm.where(ChargerDeviceRealm.class).count();
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Removes every charger row in one transaction. Errors are only logged, so the caller cannot
     * tell whether the delete happened.
     */
    public synchronized void deleteAll() {
        open();
        try {
            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(ChargerDeviceRealm.class);
                }
            });
        } catch (Exception e) {
            Log.e(TAG3, "Can't remove all ChargerDeviceRealm objects", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Returns the first row whose address equals the argument, copied into a ChargerDevice, or
     * null when no row matches.
     */
    @android.support.annotation.Nullable
    public synchronized ChargerDevice getByAddress(final String address) {
        open();
        try {
            beginTransaction();
            ChargerDeviceRealm realm = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", address)
                    .findFirst();
            // The conversion happens before the finally block closes, so the caller receives a
            // ChargerDevice built from the row's values at lookup time.
            return realm == null ? null : new ChargerDevice(realm);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Returns true when the charger exists and its holder link was set. Returns false when no
     * charger matches the address or the transaction threw; the exception is logged and not
     * rethrown.
     */
    public synchronized boolean updateHolder(final ChargerDevice deviceToUpdate) {
        open();
        try {
            return doUpdateHolder(deviceToUpdate);
        } catch (Exception e) {
            Log.e(TAG3, "Can't update holder device", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Must run between open() and closeRealm(), because it queries realmHelper.realm directly and
     * neither opens nor closes anything itself.
     */
    private boolean doUpdateHolder(final ChargerDevice deviceToUpdate) {
        final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                .equalTo("address", deviceToUpdate.getAddress())
                .findFirst();

        // No charger with this address: nothing is written and no holder row is created.
        if (chargerFromDb == null) {
            return false;
        }

        // Read before the transaction so the anonymous class can capture it. A null holder leads
        // to the charger's link being set to null below.
        final HolderDevice currentHolderDevice = deviceToUpdate.getHolderDevice();

        realmHelper.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                HolderDeviceRealm holderFromDb = null;
                // Example: holder number 42 already stored means that row is linked as it is and
                // its fields are not refreshed. Number 42 absent means a row is created and filled
                // from currentHolderDevice. A null holder leaves holderFromDb null.
                if (null != currentHolderDevice) {
                    holderFromDb = realmHelper.realm.where(HolderDeviceRealm.class)
                            .equalTo("deviceNumber", currentHolderDevice.getDeviceNumber())
                            .findFirst();

                    if (null == holderFromDb) {
                        // A new row takes the device number as its primary key and copies the other fields once.
                        // The lookup above keeps a second row with the same deviceNumber from
                        // being created.
                        holderFromDb = realm.createObject(HolderDeviceRealm.class, currentHolderDevice.getDeviceNumber());
                        holderFromDb.updateFields(currentHolderDevice);
                    }
                }
                // Runs in all three cases, so a null holder on the input removes any existing
                // link.
                chargerFromDb.setHolderDevice(holderFromDb);
            }
        });

        // Reached only if executeTransaction returned without throwing; a throw goes to the catch
        // in updateHolder.
        return true;
    }

    /**
     * Returns false when no charger matches, or when the stored name already equals a non-null
     * input. A null input name is never treated as equal, so a stored null and an input null still
     * write null and return true.
     */
    public synchronized boolean updateName(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();
            final String name = deviceToUpdate.getName();
            // Example: stored "Home" and input "Home" returns false with no write; input "Work"
            // writes it and returns true; input null writes null and returns true.
            if (chargerFromDb == null || (name != null && name.equals(chargerFromDb.getName()))) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setName(name);
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update name", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized boolean updateNotification6Reminded(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();
            boolean isNotification6Reminded = deviceToUpdate.isNotification6Reminded();
            // Returns false when the stored flag already equals isNotification6Reminded(), so true means the stored flag
            // was flipped.
            if(chargerFromDb == null || isNotification6Reminded == chargerFromDb.isShouldNotification6BeReminded()) {
                return false;
            }
            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setShouldNotification6BeReminded(isNotification6Reminded);
                }
            });
            return true;
        } catch (Exception e){
            Log.e(TAG3, "Can't update Notification 6 Reminded", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized boolean updateSerialNumber(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();
            long serialNumber = deviceToUpdate.getDeviceNumber();
            // A change is detected by the numeric getDeviceNumber() only. The string from getDeviceSerialNumber() is written
            // together with it, so a different getDeviceSerialNumber() with the same getDeviceNumber() is not saved.
            if (chargerFromDb == null || serialNumber == chargerFromDb.getDeviceNumber()) {
                return false;
            }
            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setDeviceNumber(serialNumber);
                    chargerFromDb.setDeviceSerialNumber(deviceToUpdate.getDeviceSerialNumber());
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update serial number", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Compares with Long.equals, so equal values count as equal even as separate boxed objects. A
     * null input epoch always passes the check, so null is written and true is returned whenever
     * the charger exists.
     */
    public synchronized boolean updateEpoch(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();
            final Long epoch = deviceToUpdate.getEpoch();
            // Example: stored 1000 and input 1000 returns false; input 2000 writes 2000 and
            // returns true.
            if (chargerFromDb == null || (epoch != null && epoch.equals(chargerFromDb.getEpoch()))) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setEpoch(epoch);
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update epoch", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized boolean updateBatteryLevel(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();
            // Compared as primitives. Example: stored 80 and input 80 returns false with no write;
            // input 75 writes 75 and returns true.
            final int batteryLevel = deviceToUpdate.getBatteryLevel();
            if (chargerFromDb == null || batteryLevel == chargerFromDb.getBatteryLevel()) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setBatteryLevel(batteryLevel);
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update batteryLevel", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Copies the identifiers, asset key and three notification flags from pds onto the charger
     * found by deviceToUpdate's address, without comparing them to the stored values.
     */
    public synchronized boolean updatePendingDevice(
            final ChargerDevice deviceToUpdate, final PendingChargerDevice pds) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();

            // A missing charger returns false before any transaction starts.
            if (chargerFromDb == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setParentCodeIdentify(pds.getParentCodeIdentify());
                    chargerFromDb.setParentProductId(pds.getParentProductId());
                    chargerFromDb.setCodeIdentify(pds.getCodeIdentify());
                    chargerFromDb.setProductId(pds.getProductId());
                    chargerFromDb.setAssetKey(pds.getAssetKey());
                    chargerFromDb.setNotificationEnabled(pds.isNotificationEnabled());
                    chargerFromDb.setNotifyHolderNotCharging(pds.isNotifyHolderNotCharging());
                    chargerFromDb.setNotifyHolderCharged(pds.isNotifyHolderCharged());
                    // A null name from pds leaves the stored name unchanged; every other field is
                    // written even when null.
                    String name = pds.getName();
                    if (name != null) {
                        chargerFromDb.setName(name);
                    }
                }
            });
            // Returned whenever the charger exists, even if every copied value already matched
            // what was stored.
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update from Pending device flag", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * The pairing flag is written without comparison, so true means only that a charger with this
     * address exists.
     */
    public synchronized boolean updatePairing(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();

            if (chargerFromDb == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setPairing(deviceToUpdate.isPairing());
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update isPairing flag", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Scans every charger and checks its linked holder's number, because the match is on a field
     * of the linked holder row rather than on the charger. Returns the first match in result
     * order, or null when none matches or the scan throws.
     */
    public synchronized ChargerDevice getByHolderDeviceNumber(final long deviceNumber) {
        open();
        try {
            beginTransaction();
            for (ChargerDeviceRealm chargerDeviceRealm : realmHelper.realm.where(ChargerDeviceRealm.class).findAll()){
                HolderDeviceRealm holderDeviceRealm = chargerDeviceRealm.getHolderDevice();
                // Chargers without a holder link are skipped. Example: holder 7 is linked to the
                // second charger, so that charger is returned and later chargers are not examined.
                if ( holderDeviceRealm != null && holderDeviceRealm.getDeviceNumber() == deviceNumber){
                    return new ChargerDevice(chargerDeviceRealm);
                }
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG3, "Can't find chargers", e);
            return null;
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Matches on the deviceSerialNumber string, a different field from the numeric device number
     * compared in updateSerialNumber. Returns null when nothing matches, or when the query throws,
     * since the catch falls through to the final return.
     */
    public synchronized ChargerDevice getBySerialNumber(final String serialNumber) {
        open();
        try {
            beginTransaction();
            ChargerDeviceRealm chargerDeviceRealm =
                    realmHelper.realm.where(ChargerDeviceRealm.class)
                            .equalTo("deviceSerialNumber", serialNumber)
                            .findFirst();

            return chargerDeviceRealm != null
                    ? new ChargerDevice(chargerDeviceRealm) : null;
        } catch (Exception e) {
            Log.e(TAG3, "Can't find chargers", e);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return null;
    }

    /**
     * Passes the object to insertObject from the base class and returns whatever that call
     * reports.
     */
    @Override
    public boolean update(final ChargerDeviceRealm object) {
        return insertObject(object);
    }

    /**
     * The row is found by the argument's address, not by the object itself, so any
     * ChargerDeviceRealm with the same address deletes the stored row. Returns false when no row
     * matches or the deletion throws.
     */
    @Override
    public synchronized boolean remove(final ChargerDeviceRealm object) {
        open();
        try {
            ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", object.getAddress())
                    .findFirst();
            if (chargerFromDb == null) {
                return false;
            }
            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.deleteFromRealm();
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't delete ChargerDeviceRealm object", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * The query runs before the transaction, and its results are all deleted inside it. No match
     * deletes nothing. Errors are only logged, so the caller gets no result either way.
     */
    public synchronized void deleteByProductId(final String productId) {
        open();
        try {
            final RealmResults<ChargerDeviceRealm> results = realmHelper.realm.where(ChargerDeviceRealm.class).equalTo("productId", productId).findAll();
            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Log.e(TAG3, "Can't delete by productId", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Same pattern as deleteByProductId, keyed on parentProductId.
     */
    public synchronized void deleteByParentProductId(final String parentProductId) {
        open();
        try {
            final RealmResults<ChargerDeviceRealm> results = realmHelper.realm.where(ChargerDeviceRealm.class).equalTo("parentProductId", parentProductId).findAll();
            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Log.e(TAG3, "Can't delete parentProductId object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Same pattern, keyed on codeIdentify; all matching rows are deleted in one transaction.
     */
    public synchronized void deleteByCodeIdentify(final String codeIdentify) {
        open();
        try {
            final RealmResults<ChargerDeviceRealm> results = realmHelper.realm.where(ChargerDeviceRealm.class).equalTo("codeIdentify", codeIdentify).findAll();
            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Log.e(TAG3, "Can't delete codeIdentify object", e);
        } finally {
            closeRealm();
        }
    }


    /**
     * Writes isNotificationEnabled() without comparing it to the stored flag, and returns true whenever a charger
     * matches the address.
     */
    public synchronized boolean updateNotificationEnabled(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();

            if (chargerFromDb == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setNotificationEnabled(deviceToUpdate.isNotificationEnabled());
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update notification enabled state", e);
        } finally {
            closeRealm();
        }
        return false;

    }

    /**
     * Writes getNotification6Timestamp() unconditionally, and returns true whenever a charger matches the address.
     */
    public synchronized boolean updateNotification6Timestamp(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerDeviceRealm = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();

            if (chargerDeviceRealm == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerDeviceRealm.setNotification6Timestamp(deviceToUpdate.getNotification6Timestamp());
                }
            });
            return true;
        } catch (Exception e){
            Log.e(TAG3, "Can't update Notification 6 Timestamp", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Writes the five identifier fields, plus name and status when non-null, in one transaction.
     * Returns false only when the charger is missing, all seven values already match, or a step
     * throws.
     */
    public synchronized boolean updateConsumerProductFields(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();
            final String assetKey = deviceToUpdate.getAssetKey();
            final String codeIdentify = deviceToUpdate.getCodeIdentify();
            final String productId = deviceToUpdate.getProductId();
            final String parentProductId = deviceToUpdate.getParentProductId();
            final String parentCodeIdentify = deviceToUpdate.getParentCodeIdentify();
            final String name = deviceToUpdate.getName();
            // getPairingStatus() must not be null here. A null value throws NullPointerException, which is caught
            // and logged, so the method returns false and nothing is written.
            final String status = deviceToUpdate.getPairingStatus().getStatusName();
            
            // Because && binds tighter than ||, this returns false when the charger is missing or
            // when Objects.equals matches all seven pairs. Any single difference writes the whole set.
            if (chargerFromDb == null ||
                    (Objects.equals(assetKey, chargerFromDb.getAssetKey()) &&
                    Objects.equals(codeIdentify, chargerFromDb.getCodeIdentify()) &&
                    Objects.equals(productId, chargerFromDb.getProductId()) &&
                    Objects.equals(parentProductId, chargerFromDb.getParentProductId()) &&
                    Objects.equals(parentCodeIdentify, chargerFromDb.getParentCodeIdentify()) &&
                    Objects.equals(name, chargerFromDb.getName())) &&
                    Objects.equals(status, chargerFromDb.getStatus())) {
                return false;
            }

            // Example: stored name "A", input name null, other values equal. Objects.equals(null,
            // "A") is false, so this block runs, the five identifiers are rewritten with the same
            // values, the name stays "A", and the method returns true although nothing changed.
            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setAssetKey(assetKey);
                    chargerFromDb.setCodeIdentify(codeIdentify);
                    chargerFromDb.setProductId(productId);
                    chargerFromDb.setParentProductId(parentProductId);
                    chargerFromDb.setParentCodeIdentify(parentCodeIdentify);
                    // Null name and status are skipped, so this method never clears them, even
                    // though a null in either still counts as a difference above.
                    if (name != null) {
                        chargerFromDb.setName(name);
                    }
                    if (status != null) {
                        chargerFromDb.setStatus(status);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update ConsumerProduct fields", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * A null pairing status returns false before open() is called, so storage is never touched.
     * Otherwise the status name is written without comparing it to the stored one.
     */
    public synchronized boolean updateStatus(final ChargerDevice deviceToUpdate) {
        final Device.PairingStatus status = deviceToUpdate.getPairingStatus();
        if (status != null) {
            open();
            try {
                final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                        .equalTo("address", deviceToUpdate.getAddress())
                        .findFirst();

                // A missing charger falls through to the final return false after closeRealm has
                // run.
                if (chargerFromDb != null) {
                    realmHelper.realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            chargerFromDb.setStatus(status.getStatusName());
                        }
                    });
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG3, "Can't update status", e);
            } finally {
                closeRealm();
            }
        }
        return false;
    }

    /**
     * A null product id returns false without opening storage. A non-null one is written without
     * comparison, so true means only that the charger exists.
     */
    public synchronized boolean updateProductId(final ChargerDevice deviceToUpdate) {
        final String productId = deviceToUpdate.getProductId();
        if (productId != null) {
            open();
            try {
                final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                        .equalTo("address", deviceToUpdate.getAddress())
                        .findFirst();
                if (chargerFromDb != null) {
                    realmHelper.realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            chargerFromDb.setProductId(productId);
                        }
                    });
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG3, "Can't update Product Id", e);
            } finally {
                closeRealm();
            }
        }
        return false;
    }

    /**
     * Same guard as updateProductId: null is never written, so this method cannot clear the stored
     * parent product id.
     */
    public synchronized boolean updateParentProductId(final ChargerDevice deviceToUpdate) {
        final String parentProductId = deviceToUpdate.getParentProductId();
        if (parentProductId != null) {
            open();
            try {
                final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                        .equalTo("address", deviceToUpdate.getAddress())
                        .findFirst();
                if (chargerFromDb != null) {
                    realmHelper.realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            chargerFromDb.setParentProductId(parentProductId);
                        }
                    });
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG3, "Can't update Parent Product Id", e);
            } finally {
                closeRealm();
            }
        }
        return false;
    }

    /**
     * Null revisions are skipped before open(); a non-null revision overwrites the stored one
     * without comparison.
     */
    public synchronized boolean updateSoftwareRevision(final ChargerDevice deviceToUpdate) {
        final String softwareRevision = deviceToUpdate.getSoftwareRevision();
        if (softwareRevision != null) {
            open();
            try {
                final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                        .equalTo("address", deviceToUpdate.getAddress())
                        .findFirst();
                if (chargerFromDb != null) {
                    realmHelper.realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            chargerFromDb.setSoftwareRevision(softwareRevision);
                        }
                    });
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG3, "Can't update Software revision", e);
            } finally {
                closeRealm();
            }
        }
        return false;
    }

    /**
     * The flag is read before open(), then written without comparison whenever the charger exists.
     */
    public synchronized boolean updateNotifyHolderNotCharging(final ChargerDevice deviceToUpdate) {
        final boolean shouldNotify = deviceToUpdate.isNotifyHolderNotCharging();
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();

            if (chargerFromDb == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setNotifyHolderNotCharging(shouldNotify);
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update isNotifyHolderNotCharging", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Mirror of updateNotifyHolderNotCharging for the charged flag; true means the charger exists,
     * not that the value changed.
     */
    public synchronized boolean updateNotifyHolderCharged(final ChargerDevice deviceToUpdate) {
        final boolean shouldNotify = deviceToUpdate.isNotifyHolderCharged();
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();

            if (chargerFromDb == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chargerFromDb.setNotifyHolderCharged(shouldNotify);
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update isNotifyHolderCharged", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized boolean updateHolderChargedVibration(final ChargerDevice deviceToUpdate) {
        open();
        try {
            final ChargerDeviceRealm chargerFromDb = realmHelper.realm.where(ChargerDeviceRealm.class)
                    .equalTo("address", deviceToUpdate.getAddress())
                    .findFirst();

            if (chargerFromDb == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The vibration time is stored unconditionally, and the method returns true whenever a
                    // charger matches the address.
                    chargerFromDb.setHolderChargedVibrationMills(deviceToUpdate.getHolderChargedVibrationMills());
                }
            });
            // Any exception from the lookup or the transaction is logged, and the method returns
            // false.
            return true;
        } catch (Exception e) {
            Log.e(TAG3, "Can't update isNotifyHolderCharged", e);
        } finally {
            closeRealm();
        }
        return false;
    }
}
