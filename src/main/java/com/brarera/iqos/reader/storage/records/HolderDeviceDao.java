/*
 * Reads and updates stored holder records, mostly matched by deviceNumber, through a lazily
 * created shared instance. Each public method is synchronized and opens the realm. It then looks
 * up the managed record and either converts it to a HolderDevice or hands it to a small
 * Realm.Transaction class run through executeTransaction. The realm is closed in finally. Update
 * methods return false when no record matches, when an exception was logged, or, for name, haptic
 * and the device fields, when the value is unchanged; they return true after a write. The two read
 * methods wrap their queries in beginTransaction and commitTransactionSafely.
 */
package com.brarera.iqos.reader.storage.records;

import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

public class HolderDeviceDao extends RealmStorage {

    private static final String TAG = HolderDeviceDao.class.getSimpleName();

    /**
     * Created on the first call to getInstance.
     */
    private static HolderDeviceDao instance;

    private HolderDeviceDao() {
    }

    public static HolderDeviceDao getInstance(){
        if (instance == null){
            synchronized (HolderDeviceDao.class){
                if (instance == null){
                    instance = new HolderDeviceDao();
                }
            }
        }
        return instance;
    }

    /**
     * update delegates to insertObject through isValidForInsert, so its result is whatever
     * insertObject reports.
     */
    @Override
    public boolean update(RealmModel object) {
        return isValidForInsert((HolderDeviceRealm) object);
    }

    /**
     * remove deletes the stored row with the same deviceNumber through deleteDevice, not the
     * object passed in.
     */
    @Override
    public boolean remove(RealmModel object) {
        return deleteDevice((HolderDeviceRealm) object);
    }

    /**
     * Maps each managed row into a HolderDevice through HolderDeviceMapper while the realm is
     * still open. The raw List cast is needed because the mapper is an untyped Function.
     */
    public synchronized List<HolderDevice> getAll() {
        open();
        try {
            beginTransaction();
            return (List) Stream.of(realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .findAll())
                    .map(HolderDeviceMapper.getInstance())
                    .collect(Collectors.toList());
        } finally {
            // Ends the transaction begun above whether or not mapping threw, before the realm
            // closes. Exceptions from the query are not caught here and reach the caller.
            commitTransactionSafely();
            closeRealm();
        }
    }

    @Nullable
    public synchronized HolderDevice getByDeviceNumber(long deviceNr) {
        open();
        try {
            beginTransaction();
            HolderDeviceRealm device = realmHelper.realm.
                where(HolderDeviceRealm.class)
                .equalTo("deviceNumber", deviceNr).findFirst();
            if (device == null){
                return null;
            }
            return new HolderDevice(device);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Returns true only after NameTransaction has run. Lookup or write errors are logged and give
     * false.
     */
    public synchronized boolean updateName(HolderDevice holderDevice) {
        open();
        try {
            HolderDeviceRealm holderDeviceRealm = realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .equalTo("deviceNumber", holderDevice.getDeviceNumber())
                    .findFirst();
            String name = holderDevice.getName();
            // Because && binds tighter, this returns false when no row matches or the stored name
            // equals a non-null new name. A null name always proceeds and is written as null.
            // Example: stored "A" and new "A" give false, while a new null gives a write.
            if (holderDeviceRealm == null || name != null && name.equals(holderDeviceRealm.getName())) {
                return false;
            }

            realmHelper.realm.executeTransaction(NameTransaction.create(holderDeviceRealm, name));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't update name", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Returns the result of RealmStorage.insertObject for the object.
     */
    public boolean isValidForInsert(HolderDeviceRealm object) {
        return insertObject(object);
    }

    /**
     * Deletes the stored row that has the argument's deviceNumber, rather than the argument
     * itself. Returns false when no row matches or the deletion throws.
     */
    public synchronized boolean deleteDevice(HolderDeviceRealm holderDeviceRealm) {
        open();
        try {
            HolderDeviceRealm device = realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .equalTo("deviceNumber", holderDeviceRealm.getDeviceNumber())
                    .findFirst();
            if (device == null) {
                return false;
            }
            realmHelper.realm.executeTransaction(DeleteDeviceTransaction.create(device));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't delete object", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Deletes every row with this productId. No match means an empty delete, and failures are only
     * logged, so callers get no result either way.
     */
    public synchronized void deleteByProductId(String productId) {
        open();
        try {
            RealmResults<HolderDeviceRealm> device = realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .equalTo("productId", productId)
                    .findAll();
            realmHelper.realm.executeTransaction(DeleteByProductIdTransaction.create(device));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete by productId", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Follows the same pattern as deleteByProductId, matching on parentProductId.
     */
    public synchronized void deleteByParentProductId(String parentProductId) {
        open();
        try {
            RealmResults<HolderDeviceRealm> device = realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .equalTo("parentProductId", parentProductId)
                    .findAll();
            realmHelper.realm.executeTransaction(DeleteByParentProductIdTransaction.create(device));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete by parentProductId", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Follows the same pattern again, matching on codeIdentify.
     */
    public synchronized void deleteByCodeIdentify(String codeIdentify) {
        open();
        try {
            RealmResults<HolderDeviceRealm> device = realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .equalTo("codeIdentify", codeIdentify)
                    .findAll();
            realmHelper.realm.executeTransaction(DeleteByCodeIdentifyTransaction.create(device));
        } catch (Exception e) {
            Log.e(TAG, "Can't delete codeIdentify object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Writes without comparing against the stored flag, so true means the write ran, not that the
     * value changed. updateWasPaired and updateSoftwareRevision work the same way.
     */
    public synchronized boolean updateNotificationEnabled(HolderDevice holderDevice) {
        open();
        try {
            HolderDeviceRealm holderDeviceRealm = realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .equalTo("deviceNumber", holderDevice.getDeviceNumber())
                    .findFirst();
            if (holderDeviceRealm == null ) {
                return false;
            }

            realmHelper.realm.executeTransaction(NotificationEnabledTransaction.create(holderDeviceRealm, holderDevice));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't update notification enabled state", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized boolean updateHaptic(HolderDevice holderDevice) {
        open();
        try {
            HolderDeviceRealm holderDeviceRealm = realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .equalTo("deviceNumber", holderDevice.getDeviceNumber())
                    .findFirst();

            // Unlike the notification, wasPaired and software revision updates, an unchanged
            // haptic flag skips the write and returns false.
            if (holderDeviceRealm == null || holderDeviceRealm.isHaptic() == holderDevice.isHaptic()) {
                return false;
            }

            realmHelper.realm.executeTransaction(HapticTransaction.create(holderDeviceRealm, holderDevice));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't update haptic state", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized boolean updateWasPaired(HolderDevice holderDevice) {
        open();
        try {
            HolderDeviceRealm holderDeviceRealm = realmHelper.realm
                    .where(HolderDeviceRealm.class)
                    .equalTo("deviceNumber", holderDevice.getDeviceNumber())
                    .findFirst();
            if (holderDeviceRealm == null) {
                return false;
            }

            realmHelper.realm.executeTransaction(WasPairedTransaction.create(holderDeviceRealm, holderDevice));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't update wasPaired state", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    public synchronized boolean updateSoftwareRevision(HolderDevice holderDevice) {
        open();
        try {
            HolderDeviceRealm holderDeviceRealm = realmHelper.realm.
                where(HolderDeviceRealm.class).
                equalTo("deviceNumber", holderDevice.getDeviceNumber()).
                findFirst();
            if (holderDeviceRealm == null) {
                return false;
            }
            realmHelper.realm.executeTransaction(SoftwareRevisionTransaction.create(holderDeviceRealm, holderDevice));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't update software revision", e);
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Writes only when at least one of the eight compared fields differs. Objects.equals counts
     * two nulls as equal, and ble is boxed so it is compared by value. Example: when every field
     * is equal, the method returns false and writes nothing.
     */
    public synchronized boolean updateDeviceFields(HolderDevice holderDevice) {
        open();
        try {
            HolderDeviceRealm holderDeviceRealm = realmHelper.realm.
                    where(HolderDeviceRealm.class).
                    equalTo("deviceNumber", holderDevice.getDeviceNumber()).
                    findFirst();
            // Each value is read once here and reused for both the comparison and the transaction,
            // so the two always see the same data.
            String serialNumber = holderDevice.getDeviceSerialNumber();
            String assetKey = holderDevice.getAssetKey();
            String codeIdentify = holderDevice.getCodeIdentify();
            String productId = holderDevice.getProductId();
            String parentProductId = holderDevice.getParentProductId();
            String parentCodeIdentify = holderDevice.getParentCodeIdentify();
            String name = holderDevice.getName();
            boolean ble = holderDevice.isBle();

            if (holderDeviceRealm == null || (
                    Objects.equals(serialNumber, holderDeviceRealm.getDeviceSerialNumber()) &&
                    Objects.equals(assetKey, holderDeviceRealm.getAssetKey()) &&
                    Objects.equals(codeIdentify, holderDeviceRealm.getCodeIdentify()) &&
                    Objects.equals(productId, holderDeviceRealm.getProductId()) &&
                    Objects.equals(parentProductId, holderDeviceRealm.getParentProductId()) &&
                    Objects.equals(parentCodeIdentify, holderDeviceRealm.getParentCodeIdentify()) &&
                    Objects.equals(ble, holderDeviceRealm.isBLE()) &&
                    Objects.equals(name, holderDeviceRealm.getName())
            )) {
                return false;
            }

            realmHelper.realm.executeTransaction(DeviceFieldsTransaction.create(holderDeviceRealm, assetKey, codeIdentify, productId, parentProductId, parentCodeIdentify, ble, name));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't update ConsumerProduct fields", e);
        } finally {
            closeRealm();
        }
        return false;
    }
}
