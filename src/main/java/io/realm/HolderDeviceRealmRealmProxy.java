/*
 * Binds the HolderDeviceRealm model to a Realm table of fourteen columns, keyed by the long
 * primary key deviceNumber. HolderDeviceRealmColumnInfo resolves each field name to a column
 * index. Each managed instance reads and writes its row through those indexes, using the
 * ProxyState that realm$injectObjectContext fills from the shared object context. The static
 * methods move data into the table from JSON, from model objects (copyOrUpdate, copy, update) or
 * by native row writes (insert, insertOrUpdate); createDetachedCopy copies a row back out into a
 * plain object. Equality and hashing follow the stored row's identity, not its field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of HolderDeviceRealm: its realmGet$ and realmSet$ methods read and write the
 * bound row rather than Java fields. An instance works only once proxyState and columnInfo are
 * set. The two static helpers here that call the constructor directly,
 * createOrUpdateUsingJsonObject and copyOrUpdate, fill the shared object context first and clear
 * it afterwards.
 */
public class HolderDeviceRealmRealmProxy extends HolderDeviceRealm
    implements RealmObjectProxy, HolderDeviceRealmRealmProxyInterface {

    /**
     * Maps each persisted field to its column index in the table of the open realm. Indexes are
     * resolved by field name from the schema info, not by declaration order. Proxies and the
     * static write methods both use this object to address columns.
     */
    static final class HolderDeviceRealmColumnInfo extends ColumnInfo {
        /**
         * Index of the primary key column; findFirstLong and nativeFindFirstInt search this column
         * to match an object to its row.
         */
        long deviceNumberIndex;
        long epochIndex;
        long nameIndex;
        long codeIdentifyIndex;
        long productIdIndex;
        long parentCodeIdentifyIndex;
        long parentProductIdIndex;
        long deviceSerialNumberIndex;
        long assetKeyIndex;
        long isHapticIndex;
        long wasPairedIndex;
        long isBLEIndex;
        long notificationEnabledIndex;
        long softwareRevisionIndex;

        /**
         * Builds the map from a live schema. super(14) sizes it for the fourteen columns, and each
         * addColumnDetails call looks a field up by name in the "HolderDeviceRealm" object schema
         * and records its index. The names are the same fourteen used in
         * createExpectedObjectSchemaInfo and FIELD_NAMES.
         */
        HolderDeviceRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(14);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HolderDeviceRealm");
            this.deviceNumberIndex = addColumnDetails("deviceNumber", objectSchemaInfo);
            this.epochIndex = addColumnDetails("epoch", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", objectSchemaInfo);
            this.codeIdentifyIndex = addColumnDetails("codeIdentify", objectSchemaInfo);
            this.productIdIndex = addColumnDetails("productId", objectSchemaInfo);
            this.parentCodeIdentifyIndex = addColumnDetails("parentCodeIdentify", objectSchemaInfo);
            this.parentProductIdIndex = addColumnDetails("parentProductId", objectSchemaInfo);
            this.deviceSerialNumberIndex = addColumnDetails("deviceSerialNumber", objectSchemaInfo);
            this.assetKeyIndex = addColumnDetails("assetKey", objectSchemaInfo);
            this.isHapticIndex = addColumnDetails("isHaptic", objectSchemaInfo);
            this.wasPairedIndex = addColumnDetails("wasPaired", objectSchemaInfo);
            this.isBLEIndex = addColumnDetails("isBLE", objectSchemaInfo);
            this.notificationEnabledIndex = addColumnDetails("notificationEnabled", objectSchemaInfo);
            this.softwareRevisionIndex = addColumnDetails("softwareRevision", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base class copies its own state with the
         * mutability flag, then copy(src, this) duplicates the fourteen index fields.
         */
        HolderDeviceRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a separate instance, mutable or not as asked, so the caller does not share this
         * one.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new HolderDeviceRealmColumnInfo(this, mutable);
        }

        /**
         * Copies each index field one by one. Both arguments are cast to
         * HolderDeviceRealmColumnInfo, so passing column info of another model type fails with a
         * ClassCastException. A field added to the class must also be copied here, or copies keep
         * its default index of 0.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final HolderDeviceRealmColumnInfo src = (HolderDeviceRealmColumnInfo) rawSrc;
            final HolderDeviceRealmColumnInfo dst = (HolderDeviceRealmColumnInfo) rawDst;
            dst.deviceNumberIndex = src.deviceNumberIndex;
            dst.epochIndex = src.epochIndex;
            dst.nameIndex = src.nameIndex;
            dst.codeIdentifyIndex = src.codeIdentifyIndex;
            dst.productIdIndex = src.productIdIndex;
            dst.parentCodeIdentifyIndex = src.parentCodeIdentifyIndex;
            dst.parentProductIdIndex = src.parentProductIdIndex;
            dst.deviceSerialNumberIndex = src.deviceSerialNumberIndex;
            dst.assetKeyIndex = src.assetKeyIndex;
            dst.isHapticIndex = src.isHapticIndex;
            dst.wasPairedIndex = src.wasPairedIndex;
            dst.isBLEIndex = src.isBLEIndex;
            dst.notificationEnabledIndex = src.notificationEnabledIndex;
            dst.softwareRevisionIndex = src.softwareRevisionIndex;
        }
    }

    /**
     * Built once when the class is loaded, so getExpectedObjectSchemaInfo returns the same object
     * every time. createExpectedObjectSchemaInfo does not read FIELD_NAMES, so it does not matter
     * that this initializer runs before the static block below.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set per instance by realm$injectObjectContext and read by every accessor to find its column;
     * null before injection.
     */
    private HolderDeviceRealmColumnInfo columnInfo;
    /**
     * Holds this instance's realm, row, construction flag, default-value flag and excluded fields.
     * It stays null until realm$injectObjectContext runs, so any accessor called before then
     * throws a NullPointerException.
     */
    private ProxyState<HolderDeviceRealm> proxyState;
    /**
     * Field names in schema order, wrapped unmodifiable so callers of getFieldNames cannot change
     * the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("deviceNumber");
        fieldNames.add("epoch");
        fieldNames.add("name");
        fieldNames.add("codeIdentify");
        fieldNames.add("productId");
        fieldNames.add("parentCodeIdentify");
        fieldNames.add("parentProductId");
        fieldNames.add("deviceSerialNumber");
        fieldNames.add("assetKey");
        fieldNames.add("isHaptic");
        fieldNames.add("wasPaired");
        fieldNames.add("isBLE");
        fieldNames.add("notificationEnabled");
        fieldNames.add("softwareRevision");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Relies on proxyState having been set before this body runs. The field has no initializer, so
     * a value assigned during superclass construction is not overwritten. Marking construction
     * finished switches every setter from its construction branch to its normal write path.
     */
    HolderDeviceRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills proxyState and columnInfo from the shared object context. The early return makes
     * repeated calls harmless: once the state exists, later calls cannot rebind this proxy to
     * another row or realm.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context holds whatever the constructing code placed there.
        // createOrUpdateUsingJsonObject and copyOrUpdate call objectContext.set(...) just before
        // new and objectContext.clear() in a finally block, so the values are present only during
        // that construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (HolderDeviceRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<HolderDeviceRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag decides what setters do while construction is still in progress,
        // as traced in realmSet$epoch. The excluded-fields list is stored alongside it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each field getter first calls checkIfValid on the realm, so a realm that can no longer be
     * used fails here rather than on a row read. The value is then read from the row at the index
     * held in columnInfo.
     */
    @SuppressWarnings("cast")
    public long realmGet$deviceNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.deviceNumberIndex);
    }

    /**
     * The primary key is written when the row is created, for example by createObjectInternal in
     * copy. Calls made during construction are therefore dropped silently.
     */
    public void realmSet$deviceNumber(long value) {
        if (proxyState.isUnderConstruction()) {
            // the primary key is set when the row is created
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction any attempt to change the key throws, even with the same value. For
        // that reason update() and copy() never call this setter on a managed object.
        throw new RealmException("Primary key field 'deviceNumber' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public long realmGet$epoch() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.epochIndex);
    }

    /**
     * While construction is in progress, the default-value flag decides the outcome. When it is
     * false, the value used when wrapping an existing row, the call returns without writing so
     * stored data survives. When it is true, the value goes through the Table with the last
     * argument true, marking it as a default. Example: realmSet$epoch(7) during construction of a
     * proxy for an existing row leaves the stored epoch as it was.
     */
    public void realmSet$epoch(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.epochIndex, row.getIndex(), value, true);
            return;
        }
        // Once constructed, the realm is checked for usability and the value goes straight to the
        // row.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.epochIndex, value);
    }

    /**
     * Returns null when the row holds null, because name is an optional column in the schema.
     */
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * A null value is stored with setNull rather than setString, because the string column is
     * optional. The string setters below repeat this split in both the construction branch and the
     * normal branch.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$codeIdentify() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.codeIdentifyIndex);
    }

    /**
     * Same construction and null handling as realmSet$name, applied to the codeIdentify column.
     */
    public void realmSet$codeIdentify(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.codeIdentifyIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.codeIdentifyIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.codeIdentifyIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.codeIdentifyIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$productId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productIdIndex);
    }

    /**
     * Same pattern as realmSet$name, applied to the optional productId column.
     */
    public void realmSet$productId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.productIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.productIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$parentCodeIdentify() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.parentCodeIdentifyIndex);
    }

    /**
     * Same pattern as realmSet$name, applied to the optional parentCodeIdentify column.
     */
    public void realmSet$parentCodeIdentify(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.parentCodeIdentifyIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.parentCodeIdentifyIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.parentCodeIdentifyIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.parentCodeIdentifyIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$parentProductId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.parentProductIdIndex);
    }

    /**
     * Same pattern as realmSet$name, applied to the optional parentProductId column.
     */
    public void realmSet$parentProductId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.parentProductIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.parentProductIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.parentProductIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.parentProductIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$deviceSerialNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceSerialNumberIndex);
    }

    /**
     * Same pattern as realmSet$name, applied to the optional deviceSerialNumber column.
     */
    public void realmSet$deviceSerialNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceSerialNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deviceSerialNumberIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceSerialNumberIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.deviceSerialNumberIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$assetKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.assetKeyIndex);
    }

    /**
     * Same pattern as realmSet$name, applied to the optional assetKey column.
     */
    public void realmSet$assetKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.assetKeyIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.assetKeyIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.assetKeyIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.assetKeyIndex, value);
        }
    }

    /**
     * This is the only boolean field stored in an optional column, so the getter returns a boxed
     * Boolean. isNull is checked first because getBoolean has no way to express null. Example: a
     * row stored with isHaptic null yields null, not false.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isHaptic() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isHapticIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isHapticIndex);
    }

    /**
     * Unboxes a non-null value into setBoolean and routes null to setNull, in both the
     * construction branch and the normal branch.
     */
    public void realmSet$isHaptic(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isHapticIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isHapticIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isHapticIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isHapticIndex, value);
        }
    }

    /**
     * wasPaired is a required column, so it is read as a primitive with no null check; the same
     * holds for isBLE and notificationEnabled.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$wasPaired() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.wasPairedIndex);
    }

    /**
     * No null branch is needed: the parameter is primitive and the column is required.
     * Construction handling matches realmSet$epoch.
     */
    public void realmSet$wasPaired(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.wasPairedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.wasPairedIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$isBLE() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isBLEIndex);
    }

    /**
     * Same required-boolean handling as realmSet$wasPaired, for the isBLE column.
     */
    public void realmSet$isBLE(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isBLEIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isBLEIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$notificationEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.notificationEnabledIndex);
    }

    /**
     * Same required-boolean handling as realmSet$wasPaired, for the notificationEnabled column.
     */
    public void realmSet$notificationEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.notificationEnabledIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.notificationEnabledIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$softwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.softwareRevisionIndex);
    }

    /**
     * Same pattern as realmSet$name, applied to the optional softwareRevision column.
     */
    public void realmSet$softwareRevision(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.softwareRevisionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.softwareRevisionIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.softwareRevisionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.softwareRevisionIndex, value);
        }
    }

    /**
     * Describes the table layout this class expects. getExpectedObjectSchemaInfo exposes it, and
     * it is built once into expectedObjectSchemaInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Arguments are the class name, the count of persisted properties (14) and the count of
        // computed properties (0).
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HolderDeviceRealm", 14, 0);
        // After the type, the flags are primary key, indexed and required, and deviceNumber sets
        // all three. Only epoch, wasPaired, isBLE and notificationEnabled are also required. These
        // match the setters with no null path and the JSON readers that reject null; the string
        // fields and isHaptic are optional.
        builder.addPersistedProperty("deviceNumber", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("epoch", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("codeIdentify", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("productId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("parentCodeIdentify", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("parentProductId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deviceSerialNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("assetKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isHaptic", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("wasPaired", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isBLE", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("notificationEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("softwareRevision", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a new column map on each call, resolved against the given schema rather than against
     * expectedObjectSchemaInfo.
     */
    public static HolderDeviceRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HolderDeviceRealmColumnInfo(schemaInfo);
    }

    /**
     * The stored table name is the class name with a class_ prefix: HolderDeviceRealm becomes
     * class_HolderDeviceRealm.
     */
    public static String getTableName() {
        return "class_HolderDeviceRealm";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Turns a JSONObject into a managed HolderDeviceRealm. With update, it first tries to reuse
     * the row whose deviceNumber matches. Otherwise it creates a row keyed by the JSON's
     * deviceNumber. It then writes only the keys present in the JSON, through the proxy's setters.
     */
    @SuppressWarnings("cast")
    public static HolderDeviceRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // No field is excluded when a new object is created from JSON.
        final List<String> excludeFields = Collections.emptyList();
        HolderDeviceRealmRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(HolderDeviceRealm.class);
            HolderDeviceRealmColumnInfo columnInfo = (HolderDeviceRealmColumnInfo) realm.getSchema().getColumnInfo(HolderDeviceRealm.class);
            long pkColumnIndex = columnInfo.deviceNumberIndex;
            long rowIndex = -1;
            // A JSON null key skips the lookup, so rowIndex stays at -1 and the code below creates
            // an object instead.
            if (!json.isNull("deviceNumber")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("deviceNumber"));
            }
            if (rowIndex != -1) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Passing false for acceptDefaultValue keeps assignments made during
                    // construction from overwriting the matched row's stored values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(HolderDeviceRealm.class), false, Collections.<String> emptyList());
                    obj = new io.realm.HolderDeviceRealmRealmProxy();
                } finally {
                    // Clearing in finally stops the context from carrying over into the next proxy
                    // built with it, even if construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no matching row was found. Example: {"deviceNumber": 12,
        // "epoch": 3} with update true and no row 12 creates row 12, then the block below sets
        // epoch to 3.
        if (obj == null) {
            // The key must be present, though it may be null, which takes the null branch below.
            if (!json.has("deviceNumber")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'deviceNumber'.");
            }
            if (json.isNull("deviceNumber")) {
                // The third argument, true, lets values assigned during construction be stored in
                // the new row. The excluded-fields list is empty.
                obj = (io.realm.HolderDeviceRealmRealmProxy) realm.createObjectInternal(HolderDeviceRealm.class, null, true, excludeFields);
            } else {
                obj = (io.realm.HolderDeviceRealmRealmProxy) realm.createObjectInternal(HolderDeviceRealm.class, json.getLong("deviceNumber"), true, excludeFields);
            }
        }
        // Keys missing from the JSON leave their columns untouched. A null for required epoch
        // throws, but the row has already been created or matched by then, and any fields written
        // earlier in this method stay written.
        if (json.has("epoch")) {
            if (json.isNull("epoch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'epoch' to null.");
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$epoch((long) json.getLong("epoch"));
            }
        }
        // Optional string fields accept JSON null and store it as null through the setter.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("codeIdentify")) {
            if (json.isNull("codeIdentify")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$codeIdentify(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$codeIdentify((String) json.getString("codeIdentify"));
            }
        }
        if (json.has("productId")) {
            if (json.isNull("productId")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$productId(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$productId((String) json.getString("productId"));
            }
        }
        if (json.has("parentCodeIdentify")) {
            if (json.isNull("parentCodeIdentify")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$parentCodeIdentify(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$parentCodeIdentify((String) json.getString("parentCodeIdentify"));
            }
        }
        if (json.has("parentProductId")) {
            if (json.isNull("parentProductId")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$parentProductId(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$parentProductId((String) json.getString("parentProductId"));
            }
        }
        if (json.has("deviceSerialNumber")) {
            if (json.isNull("deviceSerialNumber")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$deviceSerialNumber(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$deviceSerialNumber((String) json.getString("deviceSerialNumber"));
            }
        }
        if (json.has("assetKey")) {
            if (json.isNull("assetKey")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$assetKey(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$assetKey((String) json.getString("assetKey"));
            }
        }
        // isHaptic is the one boolean that accepts JSON null, because its column is optional.
        if (json.has("isHaptic")) {
            if (json.isNull("isHaptic")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$isHaptic(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$isHaptic((boolean) json.getBoolean("isHaptic"));
            }
        }
        // wasPaired, isBLE and notificationEnabled are required, so an explicit null is rejected.
        // Leaving the key out entirely is allowed and keeps the stored value.
        if (json.has("wasPaired")) {
            if (json.isNull("wasPaired")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'wasPaired' to null.");
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$wasPaired((boolean) json.getBoolean("wasPaired"));
            }
        }
        if (json.has("isBLE")) {
            if (json.isNull("isBLE")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isBLE' to null.");
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$isBLE((boolean) json.getBoolean("isBLE"));
            }
        }
        if (json.has("notificationEnabled")) {
            if (json.isNull("notificationEnabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'notificationEnabled' to null.");
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$notificationEnabled((boolean) json.getBoolean("notificationEnabled"));
            }
        }
        if (json.has("softwareRevision")) {
            if (json.isNull("softwareRevision")) {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$softwareRevision(null);
            } else {
                ((HolderDeviceRealmRealmProxyInterface) obj).realmSet$softwareRevision((String) json.getString("softwareRevision"));
            }
        }
        // Returns the managed proxy, whether it was found or newly created.
        return obj;
    }

    /**
     * Streams one JSON object into a new managed HolderDeviceRealm. Values are collected into a
     * plain object field by field. The object is rejected if deviceNumber never appeared, and
     * otherwise stored with copyToRealm. Unlike the JSONObject path this never updates an existing
     * row.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static HolderDeviceRealm createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // The realm is not touched until copyToRealm at the end, so an exception while reading
        // writes nothing to it.
        HolderDeviceRealm obj = new HolderDeviceRealm();
        // The plain object is cast to the proxy interface, so its realmSet$ methods act on its own
        // fields rather than on a row.
        final HolderDeviceRealmRealmProxyInterface objProxy = (HolderDeviceRealmRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        // Expects the reader positioned at the start of an object, and consumes the whole object
        // through endObject.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deviceNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token before the throw, so the reader stands
                    // after this value when the exception propagates.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'deviceNumber' to null.");
                } else {
                    objProxy.realmSet$deviceNumber((long) reader.nextLong());
                }
                // Recorded so a stream without deviceNumber can be rejected after the whole object
                // has been read.
                jsonHasPrimaryKey = true;
            } else if (name.equals("epoch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'epoch' to null.");
                } else {
                    objProxy.realmSet$epoch((long) reader.nextLong());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // Optional strings take a JSON null as null after the null token has been
                    // consumed; the other string fields below follow the same steps.
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("codeIdentify")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$codeIdentify(null);
                } else {
                    objProxy.realmSet$codeIdentify((String) reader.nextString());
                }
            } else if (name.equals("productId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productId(null);
                } else {
                    objProxy.realmSet$productId((String) reader.nextString());
                }
            } else if (name.equals("parentCodeIdentify")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$parentCodeIdentify(null);
                } else {
                    objProxy.realmSet$parentCodeIdentify((String) reader.nextString());
                }
            } else if (name.equals("parentProductId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$parentProductId(null);
                } else {
                    objProxy.realmSet$parentProductId((String) reader.nextString());
                }
            } else if (name.equals("deviceSerialNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$deviceSerialNumber(null);
                } else {
                    objProxy.realmSet$deviceSerialNumber((String) reader.nextString());
                }
            } else if (name.equals("assetKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$assetKey(null);
                } else {
                    objProxy.realmSet$assetKey((String) reader.nextString());
                }
            } else if (name.equals("isHaptic")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$isHaptic(null);
                } else {
                    // nextBoolean is unboxed into the nullable setter; only a JSON null stores
                    // null.
                    objProxy.realmSet$isHaptic((boolean) reader.nextBoolean());
                }
            } else if (name.equals("wasPaired")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // Required booleans reject null just as epoch does: the null token is skipped,
                    // then the call throws.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'wasPaired' to null.");
                } else {
                    objProxy.realmSet$wasPaired((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isBLE")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isBLE' to null.");
                } else {
                    objProxy.realmSet$isBLE((boolean) reader.nextBoolean());
                }
            } else if (name.equals("notificationEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'notificationEnabled' to null.");
                } else {
                    objProxy.realmSet$notificationEnabled((boolean) reader.nextBoolean());
                }
            } else if (name.equals("softwareRevision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$softwareRevision(null);
                } else {
                    objProxy.realmSet$softwareRevision((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped together with their value, so extra keys in the stream
                // do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Example: {"epoch": 1} is read to the end and then rejected here because no deviceNumber
        // was seen.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'deviceNumber'.");
        }
        // copyToRealm stores the collected values as a new managed object and returns it.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed HolderDeviceRealm for the given object. An object already managed by this
     * realm's file is returned as is. Otherwise, with update, the row with the same deviceNumber
     * is overwritten by update(), and without a match, or without update, copy() creates one. The
     * cache makes each source object be handled once per call tree.
     */
    public static HolderDeviceRealm copyOrUpdate(Realm realm, HolderDeviceRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A managed object from a realm instance on another thread cannot be copied here and
            // is rejected.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Already managed by the same file: it is returned unchanged and no copy is made.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects already handled in this operation to their managed
        // counterparts. A repeat request for the same source returns the earlier result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (HolderDeviceRealm) cachedRealmObject;
        } else {
            HolderDeviceRealm realmObject = null;
            boolean canUpdate = update;
            // Looks up an existing row by the object's primary key; NO_MATCH falls back to copy().
            if (canUpdate) {
                Table table = realm.getTable(HolderDeviceRealm.class);
                long pkColumnIndex = ((HolderDeviceRealmColumnInfo) realm.getSchema().getColumnInfo(HolderDeviceRealm.class)).deviceNumberIndex;
                long rowIndex = table.findFirstLong(pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // The context is set just long enough for the proxy built next to bind to
                        // the found row, with construction-time values not accepted.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(HolderDeviceRealm.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.HolderDeviceRealmRealmProxy();
                        // Cached before update() copies fields, so the source maps to this row for
                        // the rest of the operation.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Example: with update true and a stored row whose deviceNumber is 4, the given
            // object's fields overwrite that row. With no row 4, copy() creates it.
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed row from a model object, unless the cache already holds one for it.
     * The row is created with the source's primary key, and every other field is then copied
     * through the managed setters.
     */
    public static HolderDeviceRealm copy(Realm realm, HolderDeviceRealm newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (HolderDeviceRealm) cachedRealmObject;
        } else {
            // The row is created with the key already set, since the managed key setter throws
            // afterwards. The third argument, false, means values assigned during construction are
            // not stored.
            HolderDeviceRealm realmObject = realm.createObjectInternal(HolderDeviceRealm.class, ((HolderDeviceRealmRealmProxyInterface) newObject).realmGet$deviceNumber(), false, Collections.<String> emptyList());
            // Cached before the fields are copied, so a later request for the same source within
            // this operation returns this object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            HolderDeviceRealmRealmProxyInterface realmObjectSource = (HolderDeviceRealmRealmProxyInterface) newObject;
            HolderDeviceRealmRealmProxyInterface realmObjectCopy = (HolderDeviceRealmRealmProxyInterface) realmObject;
            // Copies all non-key fields, nulls included. The optional columns receive null through
            // setNull in the setters.
            realmObjectCopy.realmSet$epoch(realmObjectSource.realmGet$epoch());
            realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
            realmObjectCopy.realmSet$codeIdentify(realmObjectSource.realmGet$codeIdentify());
            realmObjectCopy.realmSet$productId(realmObjectSource.realmGet$productId());
            realmObjectCopy.realmSet$parentCodeIdentify(realmObjectSource.realmGet$parentCodeIdentify());
            realmObjectCopy.realmSet$parentProductId(realmObjectSource.realmGet$parentProductId());
            realmObjectCopy.realmSet$deviceSerialNumber(realmObjectSource.realmGet$deviceSerialNumber());
            realmObjectCopy.realmSet$assetKey(realmObjectSource.realmGet$assetKey());
            realmObjectCopy.realmSet$isHaptic(realmObjectSource.realmGet$isHaptic());
            realmObjectCopy.realmSet$wasPaired(realmObjectSource.realmGet$wasPaired());
            realmObjectCopy.realmSet$isBLE(realmObjectSource.realmGet$isBLE());
            realmObjectCopy.realmSet$notificationEnabled(realmObjectSource.realmGet$notificationEnabled());
            realmObjectCopy.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through native table calls, without building a proxy. Returns
     * the row index. An object already managed by this realm's file is left as is, and a key
     * already present in the table is an error.
     */
    public static long insert(Realm realm, HolderDeviceRealm object, Map<RealmModel, Long> cache) {
        // Returns the existing row index for an object already managed by this realm's file;
        // nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(HolderDeviceRealm.class);
        long tableNativePtr = table.getNativePtr();
        HolderDeviceRealmColumnInfo columnInfo = (HolderDeviceRealmColumnInfo) realm.getSchema().getColumnInfo(HolderDeviceRealm.class);
        long pkColumnIndex = columnInfo.deviceNumberIndex;
        long rowIndex = Table.NO_MATCH;
        // The key is boxed; when it is non-null, the table is searched for it before a row is
        // created.
        Long primaryKeyValue = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
        }
        // An existing key is an error for insert: throwDuplicatePrimaryKeyException is called
        // instead of overwriting. Example: inserting two objects with deviceNumber 9 in separate
        // calls fails on the second.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the row index for this object so later lookups in the same operation can resolve
        // it.
        cache.put(object, rowIndex);
        // Writes go through the native table pointer, with the last argument false so they are not
        // marked as defaults. The required columns, epoch and the three required booleans, are
        // always written.
        Table.nativeSetLong(tableNativePtr, columnInfo.epochIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$epoch(), false);
        String realmGet$name = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$name();
        // Null optional values are skipped, not written as null. The row was just created, because
        // an existing key has thrown above, so no older value needs clearing.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$codeIdentify = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$codeIdentify();
        if (realmGet$codeIdentify != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeIdentifyIndex, rowIndex, realmGet$codeIdentify, false);
        }
        String realmGet$productId = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$productId();
        if (realmGet$productId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productIdIndex, rowIndex, realmGet$productId, false);
        }
        String realmGet$parentCodeIdentify = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$parentCodeIdentify();
        if (realmGet$parentCodeIdentify != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentCodeIdentifyIndex, rowIndex, realmGet$parentCodeIdentify, false);
        }
        String realmGet$parentProductId = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$parentProductId();
        if (realmGet$parentProductId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentProductIdIndex, rowIndex, realmGet$parentProductId, false);
        }
        String realmGet$deviceSerialNumber = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceSerialNumber();
        if (realmGet$deviceSerialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialNumberIndex, rowIndex, realmGet$deviceSerialNumber, false);
        }
        String realmGet$assetKey = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$assetKey();
        if (realmGet$assetKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.assetKeyIndex, rowIndex, realmGet$assetKey, false);
        }
        Boolean realmGet$isHaptic = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$isHaptic();
        if (realmGet$isHaptic != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isHapticIndex, rowIndex, realmGet$isHaptic, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.wasPairedIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$wasPaired(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isBLEIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$isBLE(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.notificationEnabledIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$notificationEnabled(), false);
        String realmGet$softwareRevision = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: the same steps run for each object from the iterator. An object
     * already in the cache is skipped, and so is one managed by this realm's file, which only has
     * its row index recorded. A duplicate key in the table throws partway through, leaving the
     * objects before it written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table, its native pointer and the column map are fetched once for the whole batch
        // rather than per object.
        Table table = realm.getTable(HolderDeviceRealm.class);
        long tableNativePtr = table.getNativePtr();
        HolderDeviceRealmColumnInfo columnInfo = (HolderDeviceRealmColumnInfo) realm.getSchema().getColumnInfo(HolderDeviceRealm.class);
        long pkColumnIndex = columnInfo.deviceNumberIndex;
        HolderDeviceRealm object = null;
        while (objects.hasNext()) {
            object = (HolderDeviceRealm) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator is inserted only once.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // An object managed by this same file is not written; only its row index is
                    // recorded.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Long primaryKeyValue = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
                } else {
                    // As in single insert, a key that is already stored throws rather than
                    // overwriting.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.epochIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$epoch(), false);
                String realmGet$name = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                String realmGet$codeIdentify = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$codeIdentify();
                if (realmGet$codeIdentify != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.codeIdentifyIndex, rowIndex, realmGet$codeIdentify, false);
                }
                String realmGet$productId = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$productId();
                if (realmGet$productId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productIdIndex, rowIndex, realmGet$productId, false);
                }
                String realmGet$parentCodeIdentify = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$parentCodeIdentify();
                if (realmGet$parentCodeIdentify != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentCodeIdentifyIndex, rowIndex, realmGet$parentCodeIdentify, false);
                }
                String realmGet$parentProductId = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$parentProductId();
                if (realmGet$parentProductId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentProductIdIndex, rowIndex, realmGet$parentProductId, false);
                }
                String realmGet$deviceSerialNumber = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceSerialNumber();
                if (realmGet$deviceSerialNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialNumberIndex, rowIndex, realmGet$deviceSerialNumber, false);
                }
                String realmGet$assetKey = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$assetKey();
                if (realmGet$assetKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.assetKeyIndex, rowIndex, realmGet$assetKey, false);
                }
                Boolean realmGet$isHaptic = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$isHaptic();
                if (realmGet$isHaptic != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isHapticIndex, rowIndex, realmGet$isHaptic, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.wasPairedIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$wasPaired(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isBLEIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$isBLE(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.notificationEnabledIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$notificationEnabled(), false);
                String realmGet$softwareRevision = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$softwareRevision();
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                }
            }
        }
    }

    /**
     * Like insert, but a stored row with the same deviceNumber is reused and overwritten instead
     * of raising an error. Every column is written, including nulls, so the row ends up matching
     * the object exactly.
     */
    public static long insertOrUpdate(Realm realm, HolderDeviceRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(HolderDeviceRealm.class);
        long tableNativePtr = table.getNativePtr();
        HolderDeviceRealmColumnInfo columnInfo = (HolderDeviceRealmColumnInfo) realm.getSchema().getColumnInfo(HolderDeviceRealm.class);
        long pkColumnIndex = columnInfo.deviceNumberIndex;
        long rowIndex = Table.NO_MATCH;
        Long primaryKeyValue = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
        }
        // Only a missing key creates a row. An existing row is reused, so calling this twice with
        // deviceNumber 9 leaves a single row holding the later values.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.epochIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$epoch(), false);
        String realmGet$name = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$codeIdentify = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$codeIdentify();
        if (realmGet$codeIdentify != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeIdentifyIndex, rowIndex, realmGet$codeIdentify, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.codeIdentifyIndex, rowIndex, false);
        }
        String realmGet$productId = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$productId();
        if (realmGet$productId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productIdIndex, rowIndex, realmGet$productId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productIdIndex, rowIndex, false);
        }
        String realmGet$parentCodeIdentify = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$parentCodeIdentify();
        if (realmGet$parentCodeIdentify != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentCodeIdentifyIndex, rowIndex, realmGet$parentCodeIdentify, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.parentCodeIdentifyIndex, rowIndex, false);
        }
        String realmGet$parentProductId = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$parentProductId();
        if (realmGet$parentProductId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentProductIdIndex, rowIndex, realmGet$parentProductId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.parentProductIdIndex, rowIndex, false);
        }
        String realmGet$deviceSerialNumber = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceSerialNumber();
        if (realmGet$deviceSerialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialNumberIndex, rowIndex, realmGet$deviceSerialNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialNumberIndex, rowIndex, false);
        }
        String realmGet$assetKey = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$assetKey();
        if (realmGet$assetKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.assetKeyIndex, rowIndex, realmGet$assetKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.assetKeyIndex, rowIndex, false);
        }
        Boolean realmGet$isHaptic = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$isHaptic();
        if (realmGet$isHaptic != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isHapticIndex, rowIndex, realmGet$isHaptic, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isHapticIndex, rowIndex, false);
        }
        // The required booleans have no null branch; their primitive getters always give a value
        // to write.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.wasPairedIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$wasPaired(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isBLEIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$isBLE(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.notificationEnabledIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$notificationEnabled(), false);
        String realmGet$softwareRevision = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same cache skip and same-file shortcut as the batch
     * insert. Matching keys overwrite their rows instead of throwing.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HolderDeviceRealm.class);
        long tableNativePtr = table.getNativePtr();
        HolderDeviceRealmColumnInfo columnInfo = (HolderDeviceRealmColumnInfo) realm.getSchema().getColumnInfo(HolderDeviceRealm.class);
        long pkColumnIndex = columnInfo.deviceNumberIndex;
        HolderDeviceRealm object = null;
        while (objects.hasNext()) {
            object = (HolderDeviceRealm) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Long primaryKeyValue = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A missing key creates a row; otherwise the found row is overwritten below,
                    // nulls included.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceNumber());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.epochIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$epoch(), false);
                String realmGet$name = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$codeIdentify = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$codeIdentify();
                if (realmGet$codeIdentify != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.codeIdentifyIndex, rowIndex, realmGet$codeIdentify, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.codeIdentifyIndex, rowIndex, false);
                }
                String realmGet$productId = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$productId();
                if (realmGet$productId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productIdIndex, rowIndex, realmGet$productId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productIdIndex, rowIndex, false);
                }
                String realmGet$parentCodeIdentify = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$parentCodeIdentify();
                if (realmGet$parentCodeIdentify != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentCodeIdentifyIndex, rowIndex, realmGet$parentCodeIdentify, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.parentCodeIdentifyIndex, rowIndex, false);
                }
                String realmGet$parentProductId = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$parentProductId();
                if (realmGet$parentProductId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentProductIdIndex, rowIndex, realmGet$parentProductId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.parentProductIdIndex, rowIndex, false);
                }
                String realmGet$deviceSerialNumber = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$deviceSerialNumber();
                if (realmGet$deviceSerialNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialNumberIndex, rowIndex, realmGet$deviceSerialNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialNumberIndex, rowIndex, false);
                }
                String realmGet$assetKey = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$assetKey();
                if (realmGet$assetKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.assetKeyIndex, rowIndex, realmGet$assetKey, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.assetKeyIndex, rowIndex, false);
                }
                Boolean realmGet$isHaptic = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$isHaptic();
                if (realmGet$isHaptic != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isHapticIndex, rowIndex, realmGet$isHaptic, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isHapticIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.wasPairedIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$wasPaired(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isBLEIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$isBLE(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.notificationEnabledIndex, rowIndex, ((HolderDeviceRealmRealmProxyInterface) object).realmGet$notificationEnabled(), false);
                String realmGet$softwareRevision = ((HolderDeviceRealmRealmProxyInterface) object).realmGet$softwareRevision();
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object into a plain HolderDeviceRealm. Depth is capped by maxDepth, and the
     * cache makes an object reached more than once map to one copy. Returns null past the depth
     * limit or for null input.
     */
    public static HolderDeviceRealm createDetachedCopy(HolderDeviceRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at depth 0 copies the object, while a call at depth 1
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        HolderDeviceRealm unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new HolderDeviceRealm();
            // First visit: the new plain object is recorded with the depth at which it was first
            // reached.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (HolderDeviceRealm) cachedObject.object;
            }
            // Example: an object cached at depth 2 and met again at depth 1 has 1 < 2, so the same
            // plain object is refilled and minDepth becomes 1. At depth 2 or more it would be
            // returned without copying.
            unmanagedObject = (HolderDeviceRealm) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // The target is a plain HolderDeviceRealm, so these setters act on its own fields; all
        // fourteen fields, the key included, are copied.
        HolderDeviceRealmRealmProxyInterface unmanagedCopy = (HolderDeviceRealmRealmProxyInterface) unmanagedObject;
        HolderDeviceRealmRealmProxyInterface realmSource = (HolderDeviceRealmRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$deviceNumber(realmSource.realmGet$deviceNumber());
        unmanagedCopy.realmSet$epoch(realmSource.realmGet$epoch());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$codeIdentify(realmSource.realmGet$codeIdentify());
        unmanagedCopy.realmSet$productId(realmSource.realmGet$productId());
        unmanagedCopy.realmSet$parentCodeIdentify(realmSource.realmGet$parentCodeIdentify());
        unmanagedCopy.realmSet$parentProductId(realmSource.realmGet$parentProductId());
        unmanagedCopy.realmSet$deviceSerialNumber(realmSource.realmGet$deviceSerialNumber());
        unmanagedCopy.realmSet$assetKey(realmSource.realmGet$assetKey());
        unmanagedCopy.realmSet$isHaptic(realmSource.realmGet$isHaptic());
        unmanagedCopy.realmSet$wasPaired(realmSource.realmGet$wasPaired());
        unmanagedCopy.realmSet$isBLE(realmSource.realmGet$isBLE());
        unmanagedCopy.realmSet$notificationEnabled(realmSource.realmGet$notificationEnabled());
        unmanagedCopy.realmSet$softwareRevision(realmSource.realmGet$softwareRevision());
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of a managed object with the values from newObject and
     * returns the managed object. copyOrUpdate calls it after finding the target row by its key.
     */
    static HolderDeviceRealm update(Realm realm, HolderDeviceRealm realmObject, HolderDeviceRealm newObject, Map<RealmModel, RealmObjectProxy> cache) {
        HolderDeviceRealmRealmProxyInterface realmObjectTarget = (HolderDeviceRealmRealmProxyInterface) realmObject;
        HolderDeviceRealmRealmProxyInterface realmObjectSource = (HolderDeviceRealmRealmProxyInterface) newObject;
        // deviceNumber is left out: the target was found by that key, and its managed setter would
        // throw.
        realmObjectTarget.realmSet$epoch(realmObjectSource.realmGet$epoch());
        realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectTarget.realmSet$codeIdentify(realmObjectSource.realmGet$codeIdentify());
        realmObjectTarget.realmSet$productId(realmObjectSource.realmGet$productId());
        realmObjectTarget.realmSet$parentCodeIdentify(realmObjectSource.realmGet$parentCodeIdentify());
        realmObjectTarget.realmSet$parentProductId(realmObjectSource.realmGet$parentProductId());
        realmObjectTarget.realmSet$deviceSerialNumber(realmObjectSource.realmGet$deviceSerialNumber());
        realmObjectTarget.realmSet$assetKey(realmObjectSource.realmGet$assetKey());
        realmObjectTarget.realmSet$isHaptic(realmObjectSource.realmGet$isHaptic());
        realmObjectTarget.realmSet$wasPaired(realmObjectSource.realmGet$wasPaired());
        realmObjectTarget.realmSet$isBLE(realmObjectSource.realmGet$isBLE());
        realmObjectTarget.realmSet$notificationEnabled(realmObjectSource.realmGet$notificationEnabled());
        realmObjectTarget.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
        return realmObject;
    }

    /**
     * Readable dump of every field of the bound row, or a fixed text when the object is no longer
     * valid.
     */
    @Override
    public String toString() {
        // Checked first so a deleted or closed object yields a fixed text instead of the getters'
        // validity failure.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: HolderDeviceRealm = proxy[{deviceNumber:5},{epoch:0},{name:null},...],
        // with each field wrapped in braces and separated by commas.
        StringBuilder stringBuilder = new StringBuilder("HolderDeviceRealm = proxy[");
        stringBuilder.append("{deviceNumber:");
        stringBuilder.append(realmGet$deviceNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{epoch:");
        stringBuilder.append(realmGet$epoch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        // Null optional values print as the text null.
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{codeIdentify:");
        stringBuilder.append(realmGet$codeIdentify() != null ? realmGet$codeIdentify() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productId:");
        stringBuilder.append(realmGet$productId() != null ? realmGet$productId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentCodeIdentify:");
        stringBuilder.append(realmGet$parentCodeIdentify() != null ? realmGet$parentCodeIdentify() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentProductId:");
        stringBuilder.append(realmGet$parentProductId() != null ? realmGet$parentProductId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceSerialNumber:");
        stringBuilder.append(realmGet$deviceSerialNumber() != null ? realmGet$deviceSerialNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assetKey:");
        stringBuilder.append(realmGet$assetKey() != null ? realmGet$assetKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isHaptic:");
        stringBuilder.append(realmGet$isHaptic() != null ? realmGet$isHaptic() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wasPaired:");
        stringBuilder.append(realmGet$wasPaired());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isBLE:");
        stringBuilder.append(realmGet$isBLE());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationEnabled:");
        stringBuilder.append(realmGet$notificationEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{softwareRevision:");
        stringBuilder.append(realmGet$softwareRevision() != null ? realmGet$softwareRevision() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state set by realm$injectObjectContext; it is null before injection.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the stored row's identity, meaning realm path, table name and row index, not field
     * values, so two proxies for one row hash alike. This is consistent with equals below.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int. Example: index 3 gives 3, so the result is 31 * (31
        // * (31 * 17 + pathHash) + tableHash) + 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same realm
     * file. This holds even when they were obtained separately and their fields are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a plain HolderDeviceRealm is never equal to this
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        HolderDeviceRealmRealmProxy aHolderDeviceRealm = (HolderDeviceRealmRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHolderDeviceRealm.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, and one null path against a
        // non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHolderDeviceRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path and table with different row indexes means different rows.
        if (proxyState.getRow$realm().getIndex() != aHolderDeviceRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
