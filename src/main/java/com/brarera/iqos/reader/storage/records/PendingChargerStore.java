/*
 * Reads and writes PendingChargerDeviceRealm rows for a lazily created single store. Every
 * synchronized instance method calls open first and closeRealm in finally. Reads run between
 * beginTransaction and commitTransactionSafely and build PendingChargerDevice copies before the
 * realm closes. Writes find managed rows and change them inside executeTransaction, either in
 * lambdas or in DeleteAllPendingChargersTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.PendingChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;
import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

public class PendingChargerStore extends RealmStorage {

    private static final String TAG11 = PendingChargerStore.class.getSimpleName();
    private static PendingChargerStore instance;

    private PendingChargerStore() {
    }

    /**
     * Double-checked creation: the unsynchronized first check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static PendingChargerStore getInstance() {
        if (instance == null) {
            synchronized (PendingChargerStore.class) {
                if (instance == null) {
                    instance = new PendingChargerStore();
                }
            }
        }
        return instance;
    }

    /**
     * Collects every row into a list while the realm is still open; an empty table gives an empty
     * list.
     */
    public synchronized List<PendingChargerDevice> getAllPendingChargers() {
        open();
        try {
            beginTransaction();
            return (List) Stream.of(realmHelper.realm
                    .where(PendingChargerDeviceRealm.class).findAll())
                    .map(PendingChargerMapper.getInstance())
                    .collect(Collectors.toList());
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Errors are logged, not thrown, so after a failure the table may still hold rows.
     */
    public synchronized void deleteAllPendingChargers() {
        open();
        try {
            realmHelper.realm.executeTransaction(DeleteAllPendingChargersTransaction.getInstance());
        } catch (Exception e) {
            Log.e(TAG11, "Can't remove all PendingChargerDeviceRealm objects", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Deletes every row with a matching deviceSerialNumber. The query runs inside the transaction
     * through the store's own realm instead of the lambda parameter.
     */
    public synchronized void deleteBySerialNumber(String serialNumber) {
        open();
        try {
            realmHelper.realm.executeTransaction(realmDb -> realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("deviceSerialNumber", serialNumber).findAll().deleteAllFromRealm());
        } catch (Exception e) {
            Log.e(TAG11, "Can't remove PendingChargerDeviceRealm object with deviceSerialNumber = " + serialNumber, e);
        } finally {
            closeRealm();
        }
    }


    /**
     * Deletes every row whose address matches; a failure is logged together with the address.
     */
    public synchronized void deleteByAddress(String address) {
        open();
        try {
            realmHelper.realm.executeTransaction(realmDb -> realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("address", address).findAll().deleteAllFromRealm());
        } catch (Exception e) {
            Log.e(TAG11, "Can't remove PendingChargerDeviceRealm object with deviceAddress = " + address, e);
        } finally {
            closeRealm();
        }
    }

    /**
     * No query filter is used: every pending charger is scanned in stored order, and the first
     * whose linked holder has the given device number is returned. Rows without a holder are
     * skipped.
     */
    public synchronized PendingChargerDevice findByDeviceNumber(long holderNumber) {
        open();
        try {
            beginTransaction();
            RealmResults<PendingChargerDeviceRealm> pendingChargers = realmHelper.realm.where(PendingChargerDeviceRealm.class).findAll();
            for (PendingChargerDeviceRealm pendingCharger : pendingChargers) {
                HolderDeviceRealm holder = pendingCharger.getHolderDevice();
                if (holder != null && holder.getDeviceNumber() == holderNumber) {
                    return new PendingChargerDevice(pendingCharger);
                }
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG11, "Can't find chargers", e);
            return null;
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    @Nullable
    public synchronized PendingChargerDevice findByAddress(final String address) {
        open();
        try {
            beginTransaction();
            PendingChargerDeviceRealm realmDevice = realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("address", address).findFirst();
            return realmDevice == null ? null : new PendingChargerDevice(realmDevice);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }

    public boolean insertPendingCharger(PendingChargerDeviceRealm device) {
        return insertObject(device);
    }

    /**
     * Deletes only the first row whose deviceSerialNumber equals the one on the given device; any
     * failure is logged and gives false.
     */
    public synchronized boolean deletePendingCharger(PendingChargerDeviceRealm device) {
        open();
        try {
            PendingChargerDeviceRealm model = realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("deviceSerialNumber", device.getDeviceSerialNumber())
                    .findFirst();
            realmHelper.realm.executeTransaction(realmDb -> model.deleteFromRealm());
            return true;
        } catch (Exception e) {
            Log.e(TAG11, "Can't delete PendingChargerDeviceRealm object", e);
            return false;
        } finally {
            closeRealm();
        }
    }

    /**
     * Writes the name when a row matches the serial and the new name differs from the stored one;
     * a null name is always written and clears the stored name. Returns true even when no row
     * matches, and false only on an exception.
     */
    public synchronized boolean updateName(String serial, String name) {
        open();
        try {
            PendingChargerDeviceRealm model = realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("deviceSerialNumber", serial).findFirst();
            if (model != null && (name == null || !name.equals(model.getName()))) {
                realmHelper.realm.executeTransaction(realmDb -> model.setName(name));
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG11, "Can't delete PendingChargerDeviceRealm object", e);
            return false;
        } finally {
            closeRealm();
        }
    }


    /**
     * Returns the first row with a matching deviceSerialNumber, or null. Exceptions reach the
     * caller after finally commits and closes.
     */
    public synchronized PendingChargerDevice findBySerialNumber(final String serialNumber) {
        open();
        try {
            beginTransaction();
            PendingChargerDeviceRealm realmDevice = realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("deviceSerialNumber", serialNumber).findFirst();
            return realmDevice == null ? null : new PendingChargerDevice(realmDevice);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }


    /**
     * Deletes every row with the given productId; the results are queried before the transaction
     * and deleted inside it.
     */
    public synchronized void deleteByProductId(String productId) {
        open();
        try {
            final RealmResults<PendingChargerDeviceRealm> results = realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("productId", productId)
                    .findAll();
            realmHelper.realm.executeTransaction(realmDb -> results.deleteAllFromRealm());
        } catch (Exception e) {
            Log.e(TAG11, "Can't delete productId object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Deletes every row with the given parentProductId. Errors are logged and not reported to the
     * caller.
     */
    public synchronized void deleteByParentProductId(String parentProductId) {
        open();
        try {
            final RealmResults<PendingChargerDeviceRealm> results = realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("parentProductId", parentProductId)
                    .findAll();
            realmHelper.realm.executeTransaction(realmDb -> results.deleteAllFromRealm());
        } catch (Exception e) {
            Log.e(TAG11, "Can't delete parentProductId object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Deletes every row with the given codeIdentify. Errors are logged and not reported to the
     * caller.
     */
    public synchronized void deleteByCodeIdentify(String codeIdentify) {
        open();
        try {
            final RealmResults<PendingChargerDeviceRealm> results = realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("codeIdentify", codeIdentify)
                    .findAll();
            realmHelper.realm.executeTransaction(realmDb -> results.deleteAllFromRealm());
        } catch (Exception e) {
            Log.e(TAG11, "Can't delete codeIdentify object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Returns true only when a row matched by deviceSerialNumber differed in at least one of seven
     * fields and was rewritten. No match, no change, or an exception gives false.
     */
    public synchronized boolean updatePendingCharger(PendingChargerDevice pendingCharger) {
        open();
        try {
            PendingChargerDeviceRealm model = realmHelper.realm.where(PendingChargerDeviceRealm.class)
                    .equalTo("deviceSerialNumber", pendingCharger.getDeviceSerialNumber())
                    .findFirst();
            String assetKey = pendingCharger.getAssetKey();
            String codeIdentify = pendingCharger.getCodeIdentify();
            String productId = pendingCharger.getProductId();
            String parentProductId = pendingCharger.getParentProductId();
            String parentCodeIdentify = pendingCharger.getParentCodeIdentify();
            boolean ble = pendingCharger.isBle();
            String name = pendingCharger.getName();

            if (model != null) {
                // The boolean ble is boxed for Objects.equals, so it is compared by value like the
                // string fields.
                if (!Objects.equals(assetKey, model.getAssetKey()) || !Objects.equals(codeIdentify, model.getCodeIdentify())
                        || !Objects.equals(productId, model.getProductId()) || !Objects.equals(parentProductId, model.getParentProductId())
                        || !Objects.equals(parentCodeIdentify, model.getParentCodeIdentify()) || !Objects.equals(ble, model.isBLE())
                        || !Objects.equals(name, model.getName())) {
                    realmHelper.realm.executeTransaction(realmDb -> {
                        model.setAssetKey(assetKey);
                        model.setCodeIdentify(codeIdentify);
                        model.setProductId(productId);
                        model.setParentProductId(parentProductId);
                        model.setParentCodeIdentify(parentCodeIdentify);
                        model.setBLE(ble);
                        // A null name still counts as a change in the check above but is not
                        // written, so the stored name stays. The other six fields are copied even
                        // when they are null.
                        if (name != null) {
                            model.setName(name);
                        }
                    });
                } else {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG11, "Can't update ConsumerProduct fields", e);
            return false;
        } finally {
            closeRealm();
        }
    }

    /**
     * Routes the generic update to insertPendingCharger, which calls the inherited insertObject.
     */
    @Override
    public boolean update(final RealmModel realmModel) {
        return insertPendingCharger((PendingChargerDeviceRealm) realmModel);
    }

    /**
     * Routes the generic remove to deletePendingCharger, which matches by serial number.
     */
    @Override
    public boolean remove(final RealmModel realmModel) {
        return deletePendingCharger((PendingChargerDeviceRealm) realmModel);
    }
}
