/*
 * Binds the ErrorObject model to a row of the Realm table "class_ErrorObject". The row has 11
 * columns: an int primary key id, links to a ChargerObject row and a HolderObject row, int and
 * long counters, two nullable strings, a long timestamp and a boolean flag. Every accessor reads
 * or writes that row through column indexes that ErrorObjectColumnInfo resolves from the schema by
 * property name. Static methods bring data in from a JSONObject, a streaming JsonReader, unmanaged
 * objects to copy or update, or bulk inserts straight into the native table; createDetachedCopy
 * takes it out again. In this file, proxies are only constructed between an objectContext.set and
 * clear pair, and the link-handling paths recurse into the ChargerObject and HolderObject proxies.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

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
 * Managed subclass of ErrorObject whose realmGet$ and realmSet$ overrides replace plain field
 * access with reads and writes on the Row held by proxyState, so values live in the database
 * rather than in Java fields. Setters run in two modes: while proxyState reports construction in
 * progress they only apply accepted default values, and afterwards they validate the Realm and
 * write straight to the row.
 */
@SuppressWarnings("all")
public class ErrorObjectRealmProxy extends com.brarera.iqos.reader.storage.objects.ErrorObject
        implements RealmObjectProxy, ErrorObjectRealmProxyInterface {

    /**
     * Maps each of the 11 ErrorObject properties to its column index in the current table. The
     * indexes are looked up by name, so they follow the table's actual layout rather than the
     * order in which the fields are declared here.
     */
    static final class ErrorObjectColumnInfo extends ColumnInfo {
        /**
         * One index per property, used by every getter and setter as the column argument. The
         * eleven fields must stay in step with the eleven names passed to addColumnDetails and
         * with the assignments in copy(ColumnInfo, ColumnInfo).
         */
        long idIndex;
        long chargerObjectIndex;
        long holderObjectIndex;
        long chargerErrorIndex;
        long holderOneErrorIndex;
        long holderOneWarningIndex;
        long holderOneSystemErrorIndex;
        long softwareRevisionIndex;
        long holderSoftwareRevisionIndex;
        long creationTimeStampIndex;
        long isSynchronizedIndex;

        /**
         * Resolves the indexes from the schema entry named "ErrorObject". That string must equal
         * the class name given to OsObjectSchemaInfo.Builder below, or the lookup will not find
         * this model's entry.
         */
        ErrorObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // 11 is the number of columns registered below. Adding a property means raising this
            // count and adding a matching addColumnDetails call and index field.
            super(11);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ErrorObject");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.chargerObjectIndex = addColumnDetails("chargerObject", objectSchemaInfo);
            this.holderObjectIndex = addColumnDetails("holderObject", objectSchemaInfo);
            this.chargerErrorIndex = addColumnDetails("chargerError", objectSchemaInfo);
            this.holderOneErrorIndex = addColumnDetails("holderOneError", objectSchemaInfo);
            this.holderOneWarningIndex = addColumnDetails("holderOneWarning", objectSchemaInfo);
            this.holderOneSystemErrorIndex = addColumnDetails("holderOneSystemError", objectSchemaInfo);
            this.softwareRevisionIndex = addColumnDetails("softwareRevision", objectSchemaInfo);
            this.holderSoftwareRevisionIndex = addColumnDetails("holderSoftwareRevision", objectSchemaInfo);
            this.creationTimeStampIndex = addColumnDetails("creationTimeStamp", objectSchemaInfo);
            this.isSynchronizedIndex = addColumnDetails("isSynchronized", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean). The base class copies its own state and the
         * mutability flag, then the overridden copy fills in the eleven index fields from src.
         */
        ErrorObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would keep every index field at 0, and all
            // accessors using it would address the same column.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ErrorObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ErrorObjectColumnInfo src = (ErrorObjectColumnInfo) rawSrc;
            final ErrorObjectColumnInfo dst = (ErrorObjectColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.chargerObjectIndex = src.chargerObjectIndex;
            dst.holderObjectIndex = src.holderObjectIndex;
            dst.chargerErrorIndex = src.chargerErrorIndex;
            dst.holderOneErrorIndex = src.holderOneErrorIndex;
            dst.holderOneWarningIndex = src.holderOneWarningIndex;
            dst.holderOneSystemErrorIndex = src.holderOneSystemErrorIndex;
            dst.softwareRevisionIndex = src.softwareRevisionIndex;
            dst.holderSoftwareRevisionIndex = src.holderSoftwareRevisionIndex;
            dst.creationTimeStampIndex = src.creationTimeStampIndex;
            dst.isSynchronizedIndex = src.isSynchronizedIndex;
        }
    }

    /**
     * Column indexes for this model, shared with every accessor. Set only by
     * realm$injectObjectContext from the thread's object context.
     */
    private ErrorObjectColumnInfo columnInfo;
    /**
     * Holds the Realm, the Row and the construction-time options. It stays null until
     * realm$injectObjectContext runs, and that method tests this field to avoid injecting a second
     * time.
     */
    private ProxyState<com.brarera.iqos.reader.storage.objects.ErrorObject> proxyState;
    /**
     * Property names in the same order as the schema builder and the ColumnInfo registrations. The
     * list is wrapped as unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The capacity of 11 matches the number of names added, so the list never needs to grow.
        List<String> fieldNames = new ArrayList<String>(11);
        fieldNames.add("id");
        fieldNames.add("chargerObject");
        fieldNames.add("holderObject");
        fieldNames.add("chargerError");
        fieldNames.add("holderOneError");
        fieldNames.add("holderOneWarning");
        fieldNames.add("holderOneSystemError");
        fieldNames.add("softwareRevision");
        fieldNames.add("holderSoftwareRevision");
        fieldNames.add("creationTimeStamp");
        fieldNames.add("isSynchronized");
        // Only the unmodifiable view is published; the backing list stays local to this block.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState has no initializer, so this body depends on it already holding a value, which
     * realm$injectObjectContext takes from the thread's object context. Both places in this class
     * that call new set that context just before and clear it in a finally block. Marking
     * construction as finished switches every setter from the default-value path to the
     * direct-write path.
     */
    ErrorObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, Row, column info, default-value flag and excluded field names from the
     * current context into a new ProxyState. The early return makes any later call a no-op, so the
     * first context seen is the one that is kept.
     */
    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is read through a per-thread holder, so the set, construct and clear steps
        // must all run on the same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ErrorObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.brarera.iqos.reader.storage.objects.ErrorObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded names are consulted only by setters while
        // construction is still unfinished. The objectContext.set calls in this class pass false
        // and an empty list.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is a primary key field. It cannot be changed after it was set.
        proxyState.getRealm$realm().checkIfValid();
        // After construction, any call throws, even one that passes the current value.
        // checkIfValid runs first, so a closed or invalid Realm reports that problem instead.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public com.brarera.iqos.reader.storage.objects.ChargerObject realmGet$chargerObject() {
        proxyState.getRealm$realm().checkIfValid();
        // The null-link test must come first, because an empty link has no target row index to
        // pass to get.
        if (proxyState.getRow$realm().isNullLink(columnInfo.chargerObjectIndex)) {
            return null;
        }
        // getLink yields the target row index in the ChargerObject table. The false flag and the
        // empty list are the same construction options used when wrapping existing rows: defaults
        // refused and nothing excluded.
        return proxyState.getRealm$realm().get(com.brarera.iqos.reader.storage.objects.ChargerObject.class, proxyState.getRow$realm().getLink(columnInfo.chargerObjectIndex), false, Collections.<String>emptyList());
    }

    /**
     * Links this row to value's row, or clears the link when value is null. Only the target's row
     * index is stored, so the target must have a row in this Realm.
     */
    public void realmSet$chargerObject(com.brarera.iqos.reader.storage.objects.ChargerObject value) {
        // Construction branch: it writes only if the proxy accepts defaults and the JSON importer
        // has not excluded this field.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds "chargerObject" to this list when its JSON has
            // that key. The JSON value then is not preceded by a default object copied in here.
            if (proxyState.getExcludeFields$realm().contains("chargerObject")) {
                return;
            }
            // An unmanaged default object is first copied into the Realm so that it has a row to
            // link to. The cast means this path needs a typed Realm rather than some other
            // BaseRealm.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.chargerObjectIndex);
            } else {
                proxyState.checkValidObject(value);
                // Writes through the Table with this row's index and a true final flag, unlike the
                // Row.setLink call used once construction is done.
                row.getTable().setLink(columnInfo.chargerObjectIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // After construction the Realm is checked first, so an invalid Realm throws before the
        // link is touched.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.chargerObjectIndex);
            return;
        }
        // Unlike the construction branch, an unmanaged value is not copied in here. It is passed
        // to checkValidObject and then cast to RealmObjectProxy to read its row index.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.chargerObjectIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public com.brarera.iqos.reader.storage.objects.HolderObject realmGet$holderObject() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.holderObjectIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(com.brarera.iqos.reader.storage.objects.HolderObject.class, proxyState.getRow$realm().getLink(columnInfo.holderObjectIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-mode logic as realmSet$chargerObject, including the copy of unmanaged defaults and
     * the "holderObject" exclusion set by the JSON importer.
     */
    public void realmSet$holderObject(com.brarera.iqos.reader.storage.objects.HolderObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("holderObject")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.holderObjectIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.holderObjectIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.holderObjectIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.holderObjectIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public int realmGet$chargerError() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.chargerErrorIndex);
    }

    /**
     * This pattern is shared by every scalar setter below. During construction the value is
     * written only if defaults are accepted; afterwards the Realm is validated and the Row is
     * written.
     */
    public void realmSet$chargerError(int value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are refused, as the objectContext.set calls in this class request, any
            // value assigned during construction is dropped and only later explicit sets reach the
            // row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Written through the Table with the row index and a true final flag, matching the
            // construction path of the link setters.
            row.getTable().setLong(columnInfo.chargerErrorIndex, row.getIndex(), value, true);
            return;
        }

        // No null branch is needed here, since an int can never be null.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.chargerErrorIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$holderOneError() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.holderOneErrorIndex);
    }

    /**
     * Same two-mode write as realmSet$chargerError.
     */
    public void realmSet$holderOneError(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.holderOneErrorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.holderOneErrorIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$holderOneWarning() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.holderOneWarningIndex);
    }

    /**
     * Same two-mode write as realmSet$chargerError.
     */
    public void realmSet$holderOneWarning(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.holderOneWarningIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.holderOneWarningIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$holderOneSystemError() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.holderOneSystemErrorIndex);
    }

    /**
     * Two-mode write like the int setters, but keeping the full long range.
     */
    public void realmSet$holderOneSystemError(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.holderOneSystemErrorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.holderOneSystemErrorIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$softwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.softwareRevisionIndex);
    }

    /**
     * Strings need a null branch in both modes: setNull clears the column and setString stores the
     * text.
     */
    public void realmSet$softwareRevision(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Table-level writes carry the true flag, like the other construction paths.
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

    @SuppressWarnings("cast")
    public String realmGet$holderSoftwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.holderSoftwareRevisionIndex);
    }

    /**
     * Same two-mode, null-aware write as realmSet$softwareRevision.
     */
    public void realmSet$holderSoftwareRevision(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.holderSoftwareRevisionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.holderSoftwareRevisionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.holderSoftwareRevisionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.holderSoftwareRevisionIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public long realmGet$creationTimeStamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.creationTimeStampIndex);
    }

    /**
     * Two-mode long write, like realmSet$holderOneSystemError.
     */
    public void realmSet$creationTimeStamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.creationTimeStampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.creationTimeStampIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$isSynchronized() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSynchronizedIndex);
    }

    /**
     * Same two-mode write as the other scalar setters, without a null branch.
     */
    public void realmSet$isSynchronized(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSynchronizedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSynchronizedIndex, value);
    }

    /**
     * Builds the schema this class expects: the class name "ErrorObject", counts of 11 persisted
     * and 0 computed properties, and each property with its type. For addPersistedProperty the
     * three booleans are primary key, indexed and required. Only id sets all three; the two
     * strings set none and therefore accept null; the remaining scalars are required only.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ErrorObject", 11, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // Link properties name their target class, so ChargerObject and HolderObject must be
        // present in the same schema.
        builder.addPersistedLinkProperty("chargerObject", RealmFieldType.OBJECT, "ChargerObject");
        builder.addPersistedLinkProperty("holderObject", RealmFieldType.OBJECT, "HolderObject");
        builder.addPersistedProperty("chargerError", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("holderOneError", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("holderOneWarning", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("holderOneSystemError", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("softwareRevision", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("holderSoftwareRevision", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("creationTimeStamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isSynchronized", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Built once when the class loads and shared afterwards.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the same instance on every call.
        return expectedObjectSchemaInfo;
    }

    /**
     * Factory for per-schema column indexes; each call creates a new ErrorObjectColumnInfo.
     */
    public static ErrorObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ErrorObjectColumnInfo(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static String getTableName() {
        // The table name is the class name with a "class_" prefix. It must agree with the
        // "ErrorObject" used by the schema builder and the column lookup.
        return "class_ErrorObject";
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list, not a copy.
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static com.brarera.iqos.reader.storage.objects.ErrorObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Collects the names of links the JSON will set, so construction does not assign defaults
        // to them first. The capacity of 2 matches the two link fields.
        final List<String> excludeFields = new ArrayList<String>(2);
        com.brarera.iqos.reader.storage.objects.ErrorObject obj = null;
        if (update) {
            Table table = realm.getTable(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
            ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null id skips the lookup, so it never matches an existing row and falls
            // through to creation with a null key.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The existing row is wrapped with defaults refused and nothing excluded, so
                    // building the proxy cannot overwrite stored values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.brarera.iqos.reader.storage.objects.ErrorObject.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ErrorObjectRealmProxy();
                } finally {
                    // Cleared in finally, so a failure during construction leaves no stale context
                    // on this thread for the next proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. The object is created here with defaults
        // accepted, except for the excluded links.
        if (obj == null) {
            if (json.has("chargerObject")) {
                excludeFields.add("chargerObject");
            }
            if (json.has("holderObject")) {
                excludeFields.add("holderObject");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // Example: {"id": null} creates a row with a null key, while {"id": 7} creates
                    // one keyed 7. The cast assumes createObjectInternal returns this proxy class.
                    obj = (io.realm.ErrorObjectRealmProxy) realm.createObjectInternal(com.brarera.iqos.reader.storage.objects.ErrorObject.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ErrorObjectRealmProxy) realm.createObjectInternal(com.brarera.iqos.reader.storage.objects.ErrorObject.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // Checked only on the creation path; an update that matched a row never reaches
                // this point.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // From here on the object is fully built, so each setter takes its direct-write path and
        // checks the Realm first.
        final ErrorObjectRealmProxyInterface objProxy = (ErrorObjectRealmProxyInterface) obj;
        if (json.has("chargerObject")) {
            if (json.isNull("chargerObject")) {
                objProxy.realmSet$chargerObject(null);
            } else {
                // Recurses into the ChargerObject importer with the same update flag and links
                // whatever managed object it returns.
                com.brarera.iqos.reader.storage.objects.ChargerObject chargerObjectObj = ChargerObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("chargerObject"), update);
                objProxy.realmSet$chargerObject(chargerObjectObj);
            }
        }
        if (json.has("holderObject")) {
            if (json.isNull("holderObject")) {
                objProxy.realmSet$holderObject(null);
            } else {
                com.brarera.iqos.reader.storage.objects.HolderObject holderObjectObj = HolderObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("holderObject"), update);
                objProxy.realmSet$holderObject(holderObjectObj);
            }
        }
        // This pattern applies to every required scalar: an absent key leaves the value alone, an
        // explicit null throws, and otherwise the typed getter converts the JSON value.
        if (json.has("chargerError")) {
            if (json.isNull("chargerError")) {
                // The throw comes after the object was created or looked up and earlier keys were
                // applied, so those writes are not undone here.
                throw new IllegalArgumentException("Trying to set non-nullable field 'chargerError' to null.");
            } else {
                // JSONObject.getInt also accepts numeric strings, so {"chargerError": "5"} sets 5.
                // Values that cannot be converted throw JSONException.
                objProxy.realmSet$chargerError((int) json.getInt("chargerError"));
            }
        }
        if (json.has("holderOneError")) {
            if (json.isNull("holderOneError")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneError' to null.");
            } else {
                objProxy.realmSet$holderOneError((int) json.getInt("holderOneError"));
            }
        }
        if (json.has("holderOneWarning")) {
            if (json.isNull("holderOneWarning")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneWarning' to null.");
            } else {
                objProxy.realmSet$holderOneWarning((int) json.getInt("holderOneWarning"));
            }
        }
        if (json.has("holderOneSystemError")) {
            if (json.isNull("holderOneSystemError")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneSystemError' to null.");
            } else {
                objProxy.realmSet$holderOneSystemError((long) json.getLong("holderOneSystemError"));
            }
        }
        // Nullable strings accept a JSON null and clear the column instead of throwing.
        if (json.has("softwareRevision")) {
            if (json.isNull("softwareRevision")) {
                objProxy.realmSet$softwareRevision(null);
            } else {
                objProxy.realmSet$softwareRevision((String) json.getString("softwareRevision"));
            }
        }
        if (json.has("holderSoftwareRevision")) {
            if (json.isNull("holderSoftwareRevision")) {
                objProxy.realmSet$holderSoftwareRevision(null);
            } else {
                objProxy.realmSet$holderSoftwareRevision((String) json.getString("holderSoftwareRevision"));
            }
        }
        if (json.has("creationTimeStamp")) {
            if (json.isNull("creationTimeStamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creationTimeStamp' to null.");
            } else {
                objProxy.realmSet$creationTimeStamp((long) json.getLong("creationTimeStamp"));
            }
        }
        if (json.has("isSynchronized")) {
            if (json.isNull("isSynchronized")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynchronized' to null.");
            } else {
                objProxy.realmSet$isSynchronized((boolean) json.getBoolean("isSynchronized"));
            }
        }
        // Returns the managed proxy: either the reused existing row or the newly created one.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.brarera.iqos.reader.storage.objects.ErrorObject createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain ErrorObject, not a proxy, collects the values; it is written to the Realm only
        // by the final copyToRealm.
        final com.brarera.iqos.reader.storage.objects.ErrorObject obj = new com.brarera.iqos.reader.storage.objects.ErrorObject();
        final ErrorObjectRealmProxyInterface objProxy = (ErrorObjectRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token before the throw, so the reader is left
                    // positioned after it.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // Setting the key works here only because obj is a plain ErrorObject; this
                    // proxy's own realmSet$id throws after construction.
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // Recorded after the value is read, so a null id throws before this flag could
                // matter.
                jsonHasPrimaryKey = true;
            } else if (name.equals("chargerObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$chargerObject(null);
                } else {
                    // The nested stream reader consumes the whole sub-object. Whatever it returns
                    // is stored on obj and handed to copyToRealm along with it.
                    com.brarera.iqos.reader.storage.objects.ChargerObject chargerObjectObj = ChargerObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$chargerObject(chargerObjectObj);
                }
            } else if (name.equals("holderObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$holderObject(null);
                } else {
                    com.brarera.iqos.reader.storage.objects.HolderObject holderObjectObj = HolderObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$holderObject(holderObjectObj);
                }
            } else if (name.equals("chargerError")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'chargerError' to null.");
                } else {
                    objProxy.realmSet$chargerError((int) reader.nextInt());
                }
            } else if (name.equals("holderOneError")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneError' to null.");
                } else {
                    objProxy.realmSet$holderOneError((int) reader.nextInt());
                }
            } else if (name.equals("holderOneWarning")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneWarning' to null.");
                } else {
                    objProxy.realmSet$holderOneWarning((int) reader.nextInt());
                }
            } else if (name.equals("holderOneSystemError")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneSystemError' to null.");
                } else {
                    objProxy.realmSet$holderOneSystemError((long) reader.nextLong());
                }
            } else if (name.equals("softwareRevision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$softwareRevision(null);
                } else {
                    objProxy.realmSet$softwareRevision((String) reader.nextString());
                }
            } else if (name.equals("holderSoftwareRevision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$holderSoftwareRevision(null);
                } else {
                    objProxy.realmSet$holderSoftwareRevision((String) reader.nextString());
                }
            } else if (name.equals("creationTimeStamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'creationTimeStamp' to null.");
                } else {
                    objProxy.realmSet$creationTimeStamp((long) reader.nextLong());
                }
            } else if (name.equals("isSynchronized")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynchronized' to null.");
                } else {
                    objProxy.realmSet$isSynchronized((boolean) reader.nextBoolean());
                }
            } else {
                // An unknown key is skipped together with its whole value, including nested
                // objects or arrays, so extra JSON fields are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject, so a missing id is reported only once the reader has consumed
        // the entire object.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The managed copy is returned, not obj, which stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed ErrorObject for object. It is returned as is if it already belongs to this
     * Realm file, or taken from the cache if it was handled earlier in the same operation.
     * Otherwise the row with the same id is updated, when update is true and such a row exists, or
     * a new row is created through copy.
     */
    public static com.brarera.iqos.reader.storage.objects.ErrorObject copyOrUpdate(Realm realm, com.brarera.iqos.reader.storage.objects.ErrorObject object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only managed proxies have a Realm, so unmanaged models skip this block.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Thread ids are compared first, so an object from another thread is rejected even
            // when it belongs to the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file on the same thread means the object is already managed here, so nothing is
            // copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts for the whole recursive
        // operation, so shared or cyclic references resolve to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.brarera.iqos.reader.storage.objects.ErrorObject) cachedRealmObject;
        } else {
            com.brarera.iqos.reader.storage.objects.ErrorObject realmObject = null;
            // canUpdate drops to false when no row has the key, which turns the update request
            // into a plain copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
                ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
                long pkColumnIndex = columnInfo.idIndex;
                Integer value = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (value != null) {
                    rowIndex = table.findFirstLong(pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // Wraps the found row with defaults refused, so building the proxy leaves
                        // stored values untouched before update overwrites them.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.brarera.iqos.reader.storage.objects.ErrorObject.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.ErrorObjectRealmProxy();
                        // Cached before update recurses, so a nested object that links back to
                        // this one reuses this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Example: with update true and id 5 already stored, update rewrites the row keyed 5.
            // With update true and id 5 absent, or with update false, copy creates a new row keyed
            // 5.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by newObject's id and copies every other property onto it. Links are
     * resolved through the cache, or else by the linked class's copyOrUpdate with the caller's
     * update flag passed on.
     */
    public static com.brarera.iqos.reader.storage.objects.ErrorObject copy(Realm realm, com.brarera.iqos.reader.storage.objects.ErrorObject newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.brarera.iqos.reader.storage.objects.ErrorObject) cachedRealmObject;
        } else {
            // Defaults are refused and nothing is excluded, so the row receives exactly the values
            // copied below.
            com.brarera.iqos.reader.storage.objects.ErrorObject realmObject = realm.createObjectInternal(com.brarera.iqos.reader.storage.objects.ErrorObject.class, ((ErrorObjectRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Registered before the links are copied, so a link cycle that leads back to newObject
            // finds this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            com.brarera.iqos.reader.storage.objects.ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) newObject).realmGet$chargerObject();
            if (chargerObjectObj == null) {
                ((ErrorObjectRealmProxyInterface) realmObject).realmSet$chargerObject(null);
            } else {
                com.brarera.iqos.reader.storage.objects.ChargerObject cachechargerObject = (com.brarera.iqos.reader.storage.objects.ChargerObject) cache.get(chargerObjectObj);
                // A cached counterpart means the linked object was already handled in this
                // operation, so it is linked directly without another copyOrUpdate.
                if (cachechargerObject != null) {
                    ((ErrorObjectRealmProxyInterface) realmObject).realmSet$chargerObject(cachechargerObject);
                } else {
                    ((ErrorObjectRealmProxyInterface) realmObject).realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, update, cache));
                }
            }
            com.brarera.iqos.reader.storage.objects.HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) newObject).realmGet$holderObject();
            if (holderObjectObj == null) {
                ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderObject(null);
            } else {
                com.brarera.iqos.reader.storage.objects.HolderObject cacheholderObject = (com.brarera.iqos.reader.storage.objects.HolderObject) cache.get(holderObjectObj);
                if (cacheholderObject != null) {
                    ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderObject(cacheholderObject);
                } else {
                    ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderObject(HolderObjectRealmProxy.copyOrUpdate(realm, holderObjectObj, update, cache));
                }
            }
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$chargerError(((ErrorObjectRealmProxyInterface) newObject).realmGet$chargerError());
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderOneError(((ErrorObjectRealmProxyInterface) newObject).realmGet$holderOneError());
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderOneWarning(((ErrorObjectRealmProxyInterface) newObject).realmGet$holderOneWarning());
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderOneSystemError(((ErrorObjectRealmProxyInterface) newObject).realmGet$holderOneSystemError());
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$softwareRevision(((ErrorObjectRealmProxyInterface) newObject).realmGet$softwareRevision());
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderSoftwareRevision(((ErrorObjectRealmProxyInterface) newObject).realmGet$holderSoftwareRevision());
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$creationTimeStamp(((ErrorObjectRealmProxyInterface) newObject).realmGet$creationTimeStamp());
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$isSynchronized(((ErrorObjectRealmProxyInterface) newObject).realmGet$isSynchronized());
            // Returns the managed proxy; newObject itself is not modified.
            return realmObject;
        }
    }

    /**
     * Writes object straight into the native table without building a proxy, and returns its row
     * index. An object already managed by this Realm file just returns its existing index, and an
     * existing row with the same id throws. Linked objects are inserted recursively unless the
     * cache already holds their row index. Null strings and null links are not written, so the new
     * row keeps the values its columns start with.
     */
    public static long insert(Realm realm, com.brarera.iqos.reader.storage.objects.ErrorObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
        long tableNativePtr = table.getNativePtr();
        ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        Integer primaryKeyValue = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
        }
        // Example: id 12 with no row keyed 12 makes createRowWithPrimaryKey add one; if a row
        // keyed 12 already exists, the duplicate-key exception is thrown instead.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the links are inserted, so a linked object that links back to this one
        // reuses this row index.
        cache.put(object, rowIndex);
        com.brarera.iqos.reader.storage.objects.ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            // The cache holds row indexes here rather than proxies, so a hit can be passed
            // straight to nativeSetLink.
            Long cacheChargerObject = cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
            }
            // The link is set by raw row index through the native table pointer.
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        }
        com.brarera.iqos.reader.storage.objects.HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$holderObject();
        if (holderObjectObj != null) {
            Long cacheHolderObject = cache.get(holderObjectObj);
            if (cacheHolderObject == null) {
                cacheHolderObject = HolderObjectRealmProxy.insert(realm, holderObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
        }
        // Scalars are written unconditionally; the int fields widen to long for nativeSetLong.
        Table.nativeSetLong(tableNativePtr, columnInfo.chargerErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$chargerError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneWarningIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneWarning(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneSystemErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneSystemError(), false);
        String realmGet$softwareRevision = ((ErrorObjectRealmProxyInterface) object).realmGet$softwareRevision();
        // A null string is skipped rather than written as null, leaving the fresh row's column as
        // it was created.
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        }
        String realmGet$holderSoftwareRevision = ((ErrorObjectRealmProxyInterface) object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$isSynchronized(), false);
        // The returned index is the same value stored in the cache for object.
        return rowIndex;
    }

    /**
     * Bulk form of insert over an iterator. Table, pointer and column info are looked up once,
     * then the single-object steps are applied to each element not already in the cache. Elements
     * already managed by this Realm file are cached with their row index and otherwise left alone.
     * A duplicate id throws and ends the loop, with earlier elements already written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
        long tableNativePtr = table.getNativePtr();
        ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        com.brarera.iqos.reader.storage.objects.ErrorObject object = null;
        while (objects.hasNext()) {
            object = (com.brarera.iqos.reader.storage.objects.ErrorObject) objects.next();
            // Skipping cached objects means an element inserted earlier, directly or as another
            // object's link, is not inserted twice.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
                } else {
                    // The exception ends the whole batch, and elements before this one stay
                    // written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                com.brarera.iqos.reader.storage.objects.ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$chargerObject();
                if (chargerObjectObj != null) {
                    Long cacheChargerObject = cache.get(chargerObjectObj);
                    if (cacheChargerObject == null) {
                        cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
                    }
                    // Uses table.setLink with the same column, row index, target index and false
                    // flag that the single-object form passes to the native call.
                    table.setLink(columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
                }
                com.brarera.iqos.reader.storage.objects.HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$holderObject();
                if (holderObjectObj != null) {
                    Long cacheHolderObject = cache.get(holderObjectObj);
                    if (cacheHolderObject == null) {
                        cacheHolderObject = HolderObjectRealmProxy.insert(realm, holderObjectObj, cache);
                    }
                    table.setLink(columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.chargerErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$chargerError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneWarningIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneWarning(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneSystemErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneSystemError(), false);
                String realmGet$softwareRevision = ((ErrorObjectRealmProxyInterface) object).realmGet$softwareRevision();
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                }
                String realmGet$holderSoftwareRevision = ((ErrorObjectRealmProxyInterface) object).realmGet$holderSoftwareRevision();
                if (realmGet$holderSoftwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$creationTimeStamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$isSynchronized(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and overwritten instead of
     * causing a duplicate error. Because a reused row may hold old data, null links and null
     * strings are explicitly written as null so earlier values are cleared. Linked objects are
     * written through the ChargerObject and HolderObject insertOrUpdate methods, sharing the cache
     * of row indexes.
     */
    public static long insertOrUpdate(Realm realm, com.brarera.iqos.reader.storage.objects.ErrorObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
        long tableNativePtr = table.getNativePtr();
        ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        Integer primaryKeyValue = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
        }
        // Example: if id 12 is present, that row's index is kept and every column below is
        // rewritten; if id 12 is absent, a new row keyed 12 is created.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
        }
        // Cached before links are written, so cycles through the links end at this row.
        cache.put(object, rowIndex);
        com.brarera.iqos.reader.storage.objects.ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            Long cacheChargerObject = cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        } else {
            // Clearing is needed on reuse: without it, a row updated from an object with no
            // ChargerObject would keep its old link.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
        }
        com.brarera.iqos.reader.storage.objects.HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$holderObject();
        if (holderObjectObj != null) {
            Long cacheHolderObject = cache.get(holderObjectObj);
            if (cacheHolderObject == null) {
                cacheHolderObject = HolderObjectRealmProxy.insertOrUpdate(realm, holderObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.chargerErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$chargerError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneWarningIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneWarning(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneSystemErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneSystemError(), false);
        String realmGet$softwareRevision = ((ErrorObjectRealmProxyInterface) object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        } else {
            // For the same reason as the links, a reused row must not keep a stale string when the
            // source holds null.
            Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
        }
        String realmGet$holderSoftwareRevision = ((ErrorObjectRealmProxyInterface) object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$isSynchronized(), false);
        return rowIndex;
    }

    /**
     * Bulk insertOrUpdate: each element goes through the same steps as the single-object form,
     * with table lookups done once before the loop and with cached or same-file managed elements
     * skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
        long tableNativePtr = table.getNativePtr();
        ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(com.brarera.iqos.reader.storage.objects.ErrorObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        com.brarera.iqos.reader.storage.objects.ErrorObject object = null;
        while (objects.hasNext()) {
            object = (com.brarera.iqos.reader.storage.objects.ErrorObject) objects.next();
            // An object seen earlier in this batch, or reached as a link, keeps the row index
            // recorded at that time.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
                }
                // No duplicate check here: a matched row is simply reused and overwritten.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                com.brarera.iqos.reader.storage.objects.ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$chargerObject();
                if (chargerObjectObj != null) {
                    Long cacheChargerObject = cache.get(chargerObjectObj);
                    if (cacheChargerObject == null) {
                        cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
                } else {
                    // Explicit nullify, as in the single-object form, so a reused row loses links
                    // the source no longer has.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
                }
                com.brarera.iqos.reader.storage.objects.HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$holderObject();
                if (holderObjectObj != null) {
                    Long cacheHolderObject = cache.get(holderObjectObj);
                    if (cacheHolderObject == null) {
                        cacheHolderObject = HolderObjectRealmProxy.insertOrUpdate(realm, holderObjectObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.chargerErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$chargerError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneWarningIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneWarning(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneSystemErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$holderOneSystemError(), false);
                String realmGet$softwareRevision = ((ErrorObjectRealmProxyInterface) object).realmGet$softwareRevision();
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
                }
                String realmGet$holderSoftwareRevision = ((ErrorObjectRealmProxyInterface) object).realmGet$holderSoftwareRevision();
                if (realmGet$holderSoftwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$creationTimeStamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$isSynchronized(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed ErrorObject, following links down to maxDepth; null
     * links and links beyond that depth come back as null. Example with maxDepth 0: the
     * ErrorObject's own fields are copied, but the nested calls run at depth 1 and return null, so
     * both links are empty. The cache maps each managed object to its copy and the shallowest
     * depth at which it was filled.
     */
    public static com.brarera.iqos.reader.storage.objects.ErrorObject createDetachedCopy(com.brarera.iqos.reader.storage.objects.ErrorObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Checked first: past maxDepth, or for a null link, the caller stores null for this link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.brarera.iqos.reader.storage.objects.ErrorObject unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.brarera.iqos.reader.storage.objects.ErrorObject) cachedObject.object;
            }
            // Example: first reached at depth 2 with maxDepth 2, its links were cut off; when
            // reached again at depth 1, the same instance is refilled, and its links at depth 2
            // are now copied.
            unmanagedObject = (com.brarera.iqos.reader.storage.objects.ErrorObject) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new com.brarera.iqos.reader.storage.objects.ErrorObject();
            // Cached before the links are followed, so a cycle back to this object returns this
            // copy instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$id(((ErrorObjectRealmProxyInterface) realmObject).realmGet$id());
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$chargerObject(ChargerObjectRealmProxy.createDetachedCopy(((ErrorObjectRealmProxyInterface) realmObject).realmGet$chargerObject(), currentDepth + 1, maxDepth, cache));
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$holderObject(HolderObjectRealmProxy.createDetachedCopy(((ErrorObjectRealmProxyInterface) realmObject).realmGet$holderObject(), currentDepth + 1, maxDepth, cache));
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$chargerError(((ErrorObjectRealmProxyInterface) realmObject).realmGet$chargerError());
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$holderOneError(((ErrorObjectRealmProxyInterface) realmObject).realmGet$holderOneError());
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$holderOneWarning(((ErrorObjectRealmProxyInterface) realmObject).realmGet$holderOneWarning());
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$holderOneSystemError(((ErrorObjectRealmProxyInterface) realmObject).realmGet$holderOneSystemError());
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$softwareRevision(((ErrorObjectRealmProxyInterface) realmObject).realmGet$softwareRevision());
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$holderSoftwareRevision(((ErrorObjectRealmProxyInterface) realmObject).realmGet$holderSoftwareRevision());
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$creationTimeStamp(((ErrorObjectRealmProxyInterface) realmObject).realmGet$creationTimeStamp());
        ((ErrorObjectRealmProxyInterface) unmanagedObject).realmSet$isSynchronized(((ErrorObjectRealmProxyInterface) realmObject).realmGet$isSynchronized());
        // The copy is a plain object detached from the Realm; later changes to the row do not
        // appear in it.
        return unmanagedObject;
    }

    /**
     * Overwrites every property except id on the already managed realmObject with the values from
     * newObject, and returns realmObject. Links go through the linked classes' copyOrUpdate with
     * update fixed at true. The cache is checked first, so an object already handled in this
     * operation is linked without another pass.
     */
    static com.brarera.iqos.reader.storage.objects.ErrorObject update(Realm realm, com.brarera.iqos.reader.storage.objects.ErrorObject realmObject, com.brarera.iqos.reader.storage.objects.ErrorObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com.brarera.iqos.reader.storage.objects.ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) newObject).realmGet$chargerObject();
        if (chargerObjectObj == null) {
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$chargerObject(null);
        } else {
            com.brarera.iqos.reader.storage.objects.ChargerObject cachechargerObject = (com.brarera.iqos.reader.storage.objects.ChargerObject) cache.get(chargerObjectObj);
            // A cache hit is the managed counterpart created or found earlier in this operation,
            // so it can be linked directly.
            if (cachechargerObject != null) {
                ((ErrorObjectRealmProxyInterface) realmObject).realmSet$chargerObject(cachechargerObject);
            } else {
                ((ErrorObjectRealmProxyInterface) realmObject).realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, true, cache));
            }
        }
        com.brarera.iqos.reader.storage.objects.HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) newObject).realmGet$holderObject();
        if (holderObjectObj == null) {
            ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderObject(null);
        } else {
            com.brarera.iqos.reader.storage.objects.HolderObject cacheholderObject = (com.brarera.iqos.reader.storage.objects.HolderObject) cache.get(holderObjectObj);
            if (cacheholderObject != null) {
                ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderObject(cacheholderObject);
            } else {
                ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderObject(HolderObjectRealmProxy.copyOrUpdate(realm, holderObjectObj, true, cache));
            }
        }
        ((ErrorObjectRealmProxyInterface) realmObject).realmSet$chargerError(((ErrorObjectRealmProxyInterface) newObject).realmGet$chargerError());
        ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderOneError(((ErrorObjectRealmProxyInterface) newObject).realmGet$holderOneError());
        ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderOneWarning(((ErrorObjectRealmProxyInterface) newObject).realmGet$holderOneWarning());
        ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderOneSystemError(((ErrorObjectRealmProxyInterface) newObject).realmGet$holderOneSystemError());
        ((ErrorObjectRealmProxyInterface) realmObject).realmSet$softwareRevision(((ErrorObjectRealmProxyInterface) newObject).realmGet$softwareRevision());
        ((ErrorObjectRealmProxyInterface) realmObject).realmSet$holderSoftwareRevision(((ErrorObjectRealmProxyInterface) newObject).realmGet$holderSoftwareRevision());
        ((ErrorObjectRealmProxyInterface) realmObject).realmSet$creationTimeStamp(((ErrorObjectRealmProxyInterface) newObject).realmGet$creationTimeStamp());
        ((ErrorObjectRealmProxyInterface) realmObject).realmSet$isSynchronized(((ErrorObjectRealmProxyInterface) newObject).realmGet$isSynchronized());
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
