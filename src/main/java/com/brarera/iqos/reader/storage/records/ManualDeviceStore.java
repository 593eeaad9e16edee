/*
 * Reads and writes ManualDeviceRealm rows for a lazily created single store. Every synchronized
 * instance method calls open first and closeRealm in finally. Reads run between beginTransaction
 * and commitTransactionSafely and turn managed rows into ManualDevice objects before the realm is
 * closed. Writes look up the managed rows first and then hand them to small Realm.Transaction
 * classes that run through executeTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.ManualDevice;
import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

public class ManualDeviceStore extends RealmStorage {

    private static final String TAG10 = ManualDeviceStore.class.getSimpleName();
    private static ManualDeviceStore instance;

    private ManualDeviceStore() {
    }

    /**
     * Making the whole method synchronized gives one lock for each call, so only one instance is
     * ever created.
     */
    public static synchronized ManualDeviceStore getInstance() {
        if (instance == null) {
            instance = new ManualDeviceStore();
        }
        return instance;
    }

    /**
     * Returns the first row whose codeIdentify equals the argument. The result is null when there
     * is no match, or when an exception occurs and is logged.
     */
    public synchronized ManualDevice findByCodeIdentify(final String serialNumber) {
        open();
        try {
            beginTransaction();
            ManualDeviceRealm realmDevice = realmHelper.realm.where(ManualDeviceRealm.class)
                    .equalTo("codeIdentify", serialNumber).findFirst();
            // The ManualDevice is built inside try, so it is complete before finally commits and
            // closes the realm.
            return realmDevice == null ? null : new ManualDevice(realmDevice);
        } catch (Exception e) {
            Log.e(TAG10, "Can't find Manual device", e);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return null;
    }

    @Nullable
    public synchronized ManualDevice findByAddress(final String address) {
        open();
        try {
            beginTransaction();
            ManualDeviceRealm realmDevice = realmHelper.realm.where(ManualDeviceRealm.class)
                    .equalTo("address", address).findFirst();
            return realmDevice == null ? null : new ManualDevice(realmDevice);
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }


    /**
     * Returns true only when a stored row matched by codeIdentify had at least one of five fields
     * that differed and was rewritten. No match, no difference, or an exception gives false.
     */
    public synchronized boolean updateManualDevice(ManualDevice manual) {
        open();
        try {
            ManualDeviceRealm model = realmHelper.realm.where(ManualDeviceRealm.class)
                    .equalTo("codeIdentify", manual.getCodeIdentify())
                    .findFirst();
            String productId = manual.getProductId();
            String parentProductId = manual.getParentProductId();
            String parentCodeIdentify = manual.getParentCodeIdentify();
            String name = manual.getName();
            String status = manual.getPairingStatus().getStatusName();

            if (model != null) {
                // Comparisons use null-aware Objects.equals, so a null on one side and a value on
                // the other counts as a change.
                if (!Objects.equals(productId, model.getProductId()) || !Objects.equals(parentProductId, model.getParentProductId())
                        || !Objects.equals(parentCodeIdentify, model.getParentCodeIdentify())
                        || !Objects.equals(name, model.getName())
                        || !Objects.equals(status, model.getStatus())) {
                    // Name and status are compared here, but UpdateManualDeviceTransaction skips
                    // nulls. For example, a null incoming name against a stored "A" still triggers
                    // the transaction, and the name stays "A".
                    realmHelper.realm.executeTransaction(
                            UpdateManualDeviceTransaction.create(model, productId, parentProductId, parentCodeIdentify, name, status));
                } else {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG10, "Can't update ConsumerProduct fields", e);
            return false;
        } finally {
            closeRealm();
        }
    }


    public boolean insertManualDevice(ManualDeviceRealm manual) {
        return insertObject(manual);
    }

    /**
     * Deletes the first row whose codeIdentify matches. It returns false when there is no such row
     * or the delete fails.
     */
    public synchronized boolean deleteManualDevice(ManualDevice manual) {
        open();
        try {
            ManualDeviceRealm model = realmHelper.realm.where(ManualDeviceRealm.class)
                    .equalTo("codeIdentify", manual.getCodeIdentify())
                    .findFirst();
            if (model != null) {
                realmHelper.realm.executeTransaction(DeleteManualDeviceTransaction.create(model));
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG10, "Can't delete object", e);
            return false;
        } finally {
            closeRealm();
        }
    }

    @Deprecated
    public boolean deleteManualDeviceRealm(ManualDeviceRealm manual) {
        return false;
    }

    /**
     * The stream is collected into a list inside try, so every row is converted before finally
     * closes the realm; an empty table gives an empty list.
     */
    public synchronized List<ManualDevice> getAllManualDevices() {
        open();
        try {
            beginTransaction();
            return (List) Stream.of(realmHelper.realm
                    .where(ManualDeviceRealm.class).findAll())
                    .map(ManualDeviceMapper.getInstance())
                    .collect(Collectors.toList());
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
    }


    /**
     * Deletes every row with the given productId, not just the first. Failures are only logged, so
     * callers cannot tell whether anything was removed.
     */
    public synchronized void deleteByProductId(String productId) {
        open();
        try {
            final RealmResults<ManualDeviceRealm> results = realmHelper.realm.where(ManualDeviceRealm.class)
                    .equalTo("productId", productId)
                    .findAll();
            realmHelper.realm.executeTransaction(
                    DeleteProductIdResultsTransaction.create(results));
        } catch (Exception e) {
            Log.e(TAG10, "Can't delete by productId", e);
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
            final RealmResults<ManualDeviceRealm> results = realmHelper.realm.where(ManualDeviceRealm.class)
                    .equalTo("parentProductId", parentProductId)
                    .findAll();
            realmHelper.realm.executeTransaction(
                    DeleteParentProductIdResultsTransaction.create(results));
        } catch (Exception e) {
            Log.e(TAG10, "Can't delete parentProductId object", e);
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
            final RealmResults<ManualDeviceRealm> results = realmHelper.realm.where(ManualDeviceRealm.class)
                    .equalTo("codeIdentify", codeIdentify)
                    .findAll();
            realmHelper.realm.executeTransaction(
                    DeleteCodeIdentifyResultsTransaction.create(results));
        } catch (Exception e) {
            Log.e(TAG10, "Can't delete codeIdentify object", e);
        } finally {
            closeRealm();
        }
    }

    /**
     * Routes the generic update to insertManualDevice, which calls the inherited insertObject.
     */
    @Override
    public boolean update(final RealmModel realmModel) {
        return insertManualDevice((ManualDeviceRealm) realmModel);
    }

    @Override
    @Deprecated
    public boolean remove(final RealmModel realmModel) {
        return deleteManualDeviceRealm((ManualDeviceRealm) realmModel);
    }

}
