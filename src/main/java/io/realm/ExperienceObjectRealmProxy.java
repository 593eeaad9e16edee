/*
 * Maps ExperienceObject fields onto a Realm table row and moves whole object graphs into and out
 * of that table. A proxy instance is bound to one row through realm$injectObjectContext, which
 * reads a thread-local context that the static factories set just before construction and clear
 * right after. From then on every accessor reads or writes the row at column indexes held in
 * ExperienceObjectColumnInfo, and setters follow separate rules while the proxy is still under
 * construction. The static methods build objects from JSON, copy or update unmanaged graphs into
 * the realm, insert them at row level, or produce detached copies. Each passes an identity cache
 * through recursive calls on the ChargerObject, HolderObject and PuffTimeStampObject proxies, so
 * shared or cyclic references end at one row or one copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarera.iqos.reader.storage.objects.ChargerObject;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;
import com.brarera.iqos.reader.storage.objects.HolderObject;
import com.brarera.iqos.reader.storage.objects.PuffTimeStampObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model class so an instance can stand in for an ExperienceObject, and overrides the
 * interface accessors so that reads and writes go to the bound row through proxyState and
 * columnInfo.
 */
public class ExperienceObjectRealmProxy extends ExperienceObject
    implements RealmObjectProxy, ExperienceObjectRealmProxyInterface {

    /**
     * Holds the native column index of each of the 16 persisted properties, looked up by name once
     * per schema so accessors never resolve names at call time.
     */
    static final class ExperienceObjectColumnInfo extends ColumnInfo {
        long idIndex;
        long chargerObjectIndex;
        long holderObjectIndex;
        long startHeatingIndex;
        long initialStartHeatingIndex;
        long experienceDurationIndex;
        long energyConsumedIndex;
        long puffTimeStampsIndex;
        long puffCountIndex;
        long endOfHeatingReasonIndex;
        long softwareRevisionIndex;
        long holderSoftwareRevisionIndex;
        long creationTimeStampIndex;
        long isSynchronizedIndex;
        long experienceIndexIndex;
        long isStartTimeRecalculatedIndex;

        /**
         * Resolves each column by its property name in the ExperienceObject schema; super(16)
         * sizes the base for the 16 columns registered below, so adding a property means raising
         * this count as well as adding an addColumnDetails call and a line in copy.
         */
        ExperienceObjectColumnInfo(OsSchemaInfo schemaInfo) {
            super(16);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ExperienceObject");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.chargerObjectIndex = addColumnDetails("chargerObject", objectSchemaInfo);
            this.holderObjectIndex = addColumnDetails("holderObject", objectSchemaInfo);
            this.startHeatingIndex = addColumnDetails("startHeating", objectSchemaInfo);
            this.initialStartHeatingIndex = addColumnDetails("initialStartHeating", objectSchemaInfo);
            this.experienceDurationIndex = addColumnDetails("experienceDuration", objectSchemaInfo);
            this.energyConsumedIndex = addColumnDetails("energyConsumed", objectSchemaInfo);
            this.puffTimeStampsIndex = addColumnDetails("puffTimeStamps", objectSchemaInfo);
            this.puffCountIndex = addColumnDetails("puffCount", objectSchemaInfo);
            this.endOfHeatingReasonIndex = addColumnDetails("endOfHeatingReason", objectSchemaInfo);
            this.softwareRevisionIndex = addColumnDetails("softwareRevision", objectSchemaInfo);
            this.holderSoftwareRevisionIndex = addColumnDetails("holderSoftwareRevision", objectSchemaInfo);
            this.creationTimeStampIndex = addColumnDetails("creationTimeStamp", objectSchemaInfo);
            this.isSynchronizedIndex = addColumnDetails("isSynchronized", objectSchemaInfo);
            this.experienceIndexIndex = addColumnDetails("experienceIndex", objectSchemaInfo);
            this.isStartTimeRecalculatedIndex = addColumnDetails("isStartTimeRecalculated", objectSchemaInfo);
        }

        /**
         * The base constructor copies its own state with the requested mutability, then copy(src,
         * this) fills in the subclass index fields, which the base class does not know about.
         */
        ExperienceObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance carrying the same indexes, with mutability chosen by the caller.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ExperienceObjectColumnInfo(this, mutable);
        }

        /**
         * Casts both arguments to this class, so it must only be given ExperienceObjectColumnInfo
         * instances or a ClassCastException follows; any index field left out of this list would
         * keep its initial 0 in the copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ExperienceObjectColumnInfo src = (ExperienceObjectColumnInfo) rawSrc;
            final ExperienceObjectColumnInfo dst = (ExperienceObjectColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.chargerObjectIndex = src.chargerObjectIndex;
            dst.holderObjectIndex = src.holderObjectIndex;
            dst.startHeatingIndex = src.startHeatingIndex;
            dst.initialStartHeatingIndex = src.initialStartHeatingIndex;
            dst.experienceDurationIndex = src.experienceDurationIndex;
            dst.energyConsumedIndex = src.energyConsumedIndex;
            dst.puffTimeStampsIndex = src.puffTimeStampsIndex;
            dst.puffCountIndex = src.puffCountIndex;
            dst.endOfHeatingReasonIndex = src.endOfHeatingReasonIndex;
            dst.softwareRevisionIndex = src.softwareRevisionIndex;
            dst.holderSoftwareRevisionIndex = src.holderSoftwareRevisionIndex;
            dst.creationTimeStampIndex = src.creationTimeStampIndex;
            dst.isSynchronizedIndex = src.isSynchronizedIndex;
            dst.experienceIndexIndex = src.experienceIndexIndex;
            dst.isStartTimeRecalculatedIndex = src.isStartTimeRecalculatedIndex;
        }
    }

    /**
     * Column indexes for the realm this proxy belongs to; assigned together with proxyState in
     * realm$injectObjectContext.
     */
    private ExperienceObjectColumnInfo columnInfo;
    /**
     * Realm, row and construction flags for this proxy; null until realm$injectObjectContext runs,
     * and every accessor dereferences it.
     */
    private ProxyState<ExperienceObject> proxyState;
    /**
     * Lazily created wrapper for the puffTimeStamps link list, kept so repeated getter calls
     * return the same RealmList object; the setter writes the native list and never replaces this
     * field.
     */
    private RealmList<PuffTimeStampObject> puffTimeStampsRealmList;

    /**
     * Marks construction as over, after which setters write through to the row with validity
     * checks instead of following the construction rules; proxyState is dereferenced here, so it
     * must already be set when this body runs, which is why callers set BaseRealm.objectContext
     * before creating the proxy.
     */
    ExperienceObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, default-value flag and excluded fields stored in the
     * thread-local object context; the early return means only the first context seen is ever
     * used, and later calls change nothing.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is held per thread, so it must have been set on the same thread that
        // constructs the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ExperienceObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ExperienceObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter first checks the realm is still valid, then reads the column; the stored value
     * is a long, and the int cast keeps only its low 32 bits, so a stored 4294967297 would read
     * back as 1.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The key can only be given at object creation, where it goes to createObjectInternal; while
     * under construction this call is a no-op, and afterwards it always throws RealmException once
     * the realm has passed its validity check.
     */
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is a primary key field and should be set in the constructor of the RealmObject.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the link column is empty; otherwise asks the realm for a proxy of the
     * linked ChargerObject row, with no excluded fields.
     */
    public ChargerObject realmGet$chargerObject() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.chargerObjectIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ChargerObject.class, proxyState.getRow$realm().getLink(columnInfo.chargerObjectIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, a link is written only if defaults are accepted and the field is not
     * excluded, and an unmanaged value is first copied into the realm; after construction the
     * value must already be a managed object that passes checkValidObject.
     */
    public void realmSet$chargerObject(ChargerObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("chargerObject")) {
                return;
            }
            // Linking needs a row index, which an unmanaged object does not have, so copyToRealm
            // gives it a row first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.chargerObjectIndex);
            } else {
                proxyState.checkValidObject(value);
                // The trailing true flags this as a default-value write, unlike the plain setLink
                // used once construction is finished.
                row.getTable().setLink(columnInfo.chargerObjectIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // Null clears the link rather than storing a value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.chargerObjectIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.chargerObjectIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same lookup as realmGet$chargerObject, applied to the holderObject column and the
     * HolderObject class.
     */
    public HolderObject realmGet$holderObject() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.holderObjectIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HolderObject.class, proxyState.getRow$realm().getLink(columnInfo.holderObjectIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-phase rules as realmSet$chargerObject, applied to the holderObject column and its
     * own excluded-field entry.
     */
    public void realmSet$holderObject(HolderObject value) {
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
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.holderObjectIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Plain 64-bit column, so the value comes back with no narrowing.
     */
    public long realmGet$startHeating() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.startHeatingIndex);
    }

    /**
     * Scalar setters do not consult excluded fields: under construction only the accept-default
     * flag decides whether the value is written, and the write is flagged as a default; afterwards
     * the realm is checked and the value written directly.
     */
    public void realmSet$startHeating(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.startHeatingIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startHeatingIndex, value);
    }

    /**
     * Read like startHeating, from its own column; nothing here relates the two values.
     */
    public long realmGet$initialStartHeating() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.initialStartHeatingIndex);
    }

    /**
     * Same two-phase rule as realmSet$startHeating.
     */
    public void realmSet$initialStartHeating(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.initialStartHeatingIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.initialStartHeatingIndex, value);
    }

    /**
     * Narrowed to int like id, although the column is 64-bit and also receives writes from the
     * native insert paths below.
     */
    @SuppressWarnings("cast")
    public int realmGet$experienceDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.experienceDurationIndex);
    }

    public void realmSet$experienceDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.experienceDurationIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.experienceDurationIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$energyConsumed() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.energyConsumedIndex);
    }

    /**
     * The int argument widens to long for the column, so every int value round-trips unchanged
     * through the getter.
     */
    public void realmSet$energyConsumed(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.energyConsumedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.energyConsumedIndex, value);
    }

    /**
     * Builds the RealmList over the row's native list only on the first call; later calls return
     * that same wrapper.
     */
    public RealmList<PuffTimeStampObject> realmGet$puffTimeStamps() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (puffTimeStampsRealmList != null) {
            return puffTimeStampsRealmList;
        } else {
            // getModelList gives the native list of links stored in the puffTimeStamps column of
            // this row.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.puffTimeStampsIndex);
            puffTimeStampsRealmList = new RealmList<PuffTimeStampObject>(PuffTimeStampObject.class, osList, proxyState.getRealm$realm());
            return puffTimeStampsRealmList;
        }
    }

    /**
     * Unlike the other construction-phase setters, this one does not return after preparing the
     * value but falls through to the ordinary write below, so the list is written in both phases;
     * an unmanaged list is first rebuilt with each unmanaged element copied into the realm, while
     * null and managed items are kept as they are.
     */
    public void realmSet$puffTimeStamps(RealmList<PuffTimeStampObject> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("puffTimeStamps")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<PuffTimeStampObject> original = value;
                value = new RealmList<PuffTimeStampObject>();
                for (PuffTimeStampObject item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here the native list is rewritten so it holds exactly the rows of value, in the
        // same order.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.puffTimeStampsIndex);
        // For lists of equal lengths, set each element directly.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                PuffTimeStampObject linkedObject = value.get(i);
                // Each element must be a valid managed object before its row index is taken.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // A null value ends with an empty list, which is how a null assignment is stored.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                PuffTimeStampObject linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * puffCount lives in its own column, apart from the puffTimeStamps list; nothing in this class
     * keeps the two in step.
     */
    @SuppressWarnings("cast")
    public int realmGet$puffCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.puffCountIndex);
    }

    public void realmSet$puffCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.puffCountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.puffCountIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$endOfHeatingReason() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.endOfHeatingReasonIndex);
    }

    public void realmSet$endOfHeatingReason(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.endOfHeatingReasonIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endOfHeatingReasonIndex, value);
    }

    /**
     * Nullable string column: a stored null comes back as null.
     */
    public String realmGet$softwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.softwareRevisionIndex);
    }

    /**
     * Null strings go through setNull rather than setString in both phases, and the construction
     * phase again flags the write as a default.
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
     * Null and non-null values come back exactly as the setter below stored them.
     */
    public String realmGet$holderSoftwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.holderSoftwareRevisionIndex);
    }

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

    /**
     * 64-bit column, read as is.
     */
    public long realmGet$creationTimeStamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.creationTimeStampIndex);
    }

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

    /**
     * Boolean columns are marked required in the schema, so the read yields true or false.
     */
    public boolean realmGet$isSynchronized() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isSynchronizedIndex);
    }

    /**
     * Uses setBoolean with the same construction-phase default flag as the numeric setters.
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
     * Narrowed to int from the 64-bit column, like the other int properties.
     */
    @SuppressWarnings("cast")
    public int realmGet$experienceIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.experienceIndexIndex);
    }

    public void realmSet$experienceIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.experienceIndexIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.experienceIndexIndex, value);
    }

    public boolean realmGet$isStartTimeRecalculated() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isStartTimeRecalculatedIndex);
    }

    public void realmSet$isStartTimeRecalculated(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isStartTimeRecalculatedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isStartTimeRecalculatedIndex, value);
    }

    /**
     * Built once when the class loads; describes the table layout this proxy expects.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Declares 16 persisted properties and no computed ones; the three flags on
     * addPersistedProperty are primary key, indexed and required. id is the only primary-key and
     * indexed property and the two revision strings are the only non-required ones, which is why
     * only their setters accept null; link properties name their target class, and puffTimeStamps
     * is a LIST of PuffTimeStampObject.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ExperienceObject", 16, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedLinkProperty("chargerObject", RealmFieldType.OBJECT, "ChargerObject");
        builder.addPersistedLinkProperty("holderObject", RealmFieldType.OBJECT, "HolderObject");
        builder.addPersistedProperty("startHeating", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("initialStartHeating", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("experienceDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("energyConsumed", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("puffTimeStamps", RealmFieldType.LIST, "PuffTimeStampObject");
        builder.addPersistedProperty("puffCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endOfHeatingReason", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("softwareRevision", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("holderSoftwareRevision", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("creationTimeStamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isSynchronized", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("experienceIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isStartTimeRecalculated", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the shared instance, the same object on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indexes against the actual schema of an opened realm, which is where the
     * proxies get their columnInfo.
     */
    public static ExperienceObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ExperienceObjectColumnInfo(schemaInfo);
    }

    /**
     * Backing table name, which differs from the class name by its prefix.
     */
    public static String getTableName() {
        return "class_ExperienceObject";
    }

    /**
     * Unmodifiable list filled in the static block at the end of the class.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, an existing row whose id matches is reused and only the fields present in
     * the JSON are overwritten; otherwise, or when no row matches, a new object is created with
     * the JSON id. Absent keys leave columns untouched, a JSON null clears links and strings, and
     * a JSON null on any other field throws IllegalArgumentException; nested objects go through
     * the same method on their own proxies with the same update flag.
     */
    @SuppressWarnings("cast")
    public static ExperienceObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects link fields present in the JSON so that creating the object does not write
        // constructor defaults into them before the JSON values are applied.
        final List<String> excludeFields = new ArrayList<String>(3);
        ExperienceObject obj = null;
        if (update) {
            Table table = realm.getTable(ExperienceObject.class);
            long pkColumnIndex = ((ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class)).idIndex;
            long rowIndex = Table.NO_MATCH;
            // A null JSON id skips the lookup, leaving rowIndex at NO_MATCH and sending control to
            // the create branch.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy constructor reads its realm and row from this thread-local context, so
                // it is set right before construction and cleared in finally even if construction
                // throws; the false disables default values for the existing row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ExperienceObject.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ExperienceObjectRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row matched the id.
        if (obj == null) {
            if (json.has("chargerObject")) {
                excludeFields.add("chargerObject");
            }
            if (json.has("holderObject")) {
                excludeFields.add("holderObject");
            }
            if (json.has("puffTimeStamps")) {
                excludeFields.add("puffTimeStamps");
            }
            // A missing id key is an error, while a present null id is passed on as a null key;
            // the true lets constructor defaults be written for every field not in excludeFields.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.ExperienceObjectRealmProxy) realm.createObjectInternal(ExperienceObject.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ExperienceObjectRealmProxy) realm.createObjectInternal(ExperienceObject.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        final ExperienceObjectRealmProxyInterface objProxy = (ExperienceObjectRealmProxyInterface) obj;
        // Link fields are handled first; a nested object is created or updated before it is
        // linked, and a JSON null clears the link.
        if (json.has("chargerObject")) {
            if (json.isNull("chargerObject")) {
                objProxy.realmSet$chargerObject(null);
            } else {
                ChargerObject chargerObjectObj = ChargerObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("chargerObject"), update);
                objProxy.realmSet$chargerObject(chargerObjectObj);
            }
        }
        if (json.has("holderObject")) {
            if (json.isNull("holderObject")) {
                objProxy.realmSet$holderObject(null);
            } else {
                HolderObject holderObjectObj = HolderObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("holderObject"), update);
                objProxy.realmSet$holderObject(holderObjectObj);
            }
        }
        // Each non-nullable scalar follows one rule: an absent key leaves the column as it is,
        // null throws, and any other value is read with the JSON getter for the column type and
        // passed to the setter.
        if (json.has("startHeating")) {
            if (json.isNull("startHeating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startHeating' to null.");
            } else {
                objProxy.realmSet$startHeating((long) json.getLong("startHeating"));
            }
        }
        if (json.has("initialStartHeating")) {
            if (json.isNull("initialStartHeating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'initialStartHeating' to null.");
            } else {
                objProxy.realmSet$initialStartHeating((long) json.getLong("initialStartHeating"));
            }
        }
        if (json.has("experienceDuration")) {
            if (json.isNull("experienceDuration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'experienceDuration' to null.");
            } else {
                objProxy.realmSet$experienceDuration((int) json.getInt("experienceDuration"));
            }
        }
        if (json.has("energyConsumed")) {
            if (json.isNull("energyConsumed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'energyConsumed' to null.");
            } else {
                objProxy.realmSet$energyConsumed((int) json.getInt("energyConsumed"));
            }
        }
        if (json.has("puffTimeStamps")) {
            if (json.isNull("puffTimeStamps")) {
                objProxy.realmSet$puffTimeStamps(null);
            } else {
                // The stored list is cleared, then each array element is created or updated
                // through PuffTimeStampObjectRealmProxy and appended in array order, so an empty
                // array leaves an empty list.
                objProxy.realmGet$puffTimeStamps().clear();
                JSONArray array = json.getJSONArray("puffTimeStamps");
                for (int i = 0; i < array.length(); i++) {
                    PuffTimeStampObject item = PuffTimeStampObjectRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$puffTimeStamps().add(item);
                }
            }
        }
        if (json.has("puffCount")) {
            if (json.isNull("puffCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'puffCount' to null.");
            } else {
                objProxy.realmSet$puffCount((int) json.getInt("puffCount"));
            }
        }
        if (json.has("endOfHeatingReason")) {
            if (json.isNull("endOfHeatingReason")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endOfHeatingReason' to null.");
            } else {
                objProxy.realmSet$endOfHeatingReason((int) json.getInt("endOfHeatingReason"));
            }
        }
        // The two revision strings accept null and store it as null.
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
        if (json.has("experienceIndex")) {
            if (json.isNull("experienceIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'experienceIndex' to null.");
            } else {
                objProxy.realmSet$experienceIndex((int) json.getInt("experienceIndex"));
            }
        }
        if (json.has("isStartTimeRecalculated")) {
            if (json.isNull("isStartTimeRecalculated")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isStartTimeRecalculated' to null.");
            } else {
                objProxy.realmSet$isStartTimeRecalculated((boolean) json.getBoolean("isStartTimeRecalculated"));
            }
        }
        // Returns the proxy the fields were written into, whether it was found or created.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged ExperienceObject, then copies the
     * whole result into the realm with a single copyToRealm at the end. Unlike the JSONObject path
     * it never updates an existing row, accepts keys in any order, skips unknown names, and fails
     * if id is absent or null; nested links and list items are parsed by their own proxies from
     * the same reader.
     */
    @TargetApi(11)
    public static ExperienceObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // An unmanaged instance; nothing touches the realm until copyToRealm at the end.
        ExperienceObject obj = new ExperienceObject();
        final ExperienceObjectRealmProxyInterface objProxy = (ExperienceObjectRealmProxyInterface) obj;
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                    // Records that id was seen, because a missing id can only be detected after
                    // the whole object has been read.
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("chargerObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$chargerObject(null);
                } else {
                    // The nested call consumes the whole nested object, leaving the reader at the
                    // next name of this object.
                    ChargerObject chargerObjectObj = ChargerObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$chargerObject(chargerObjectObj);
                }
            } else if (name.equals("holderObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$holderObject(null);
                } else {
                    HolderObject holderObjectObj = HolderObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$holderObject(holderObjectObj);
                }
            } else if (name.equals("startHeating")) {
                // Every non-nullable scalar in the stream follows this shape: a null token is
                // consumed and then an exception thrown, otherwise the typed next call reads the
                // value and the setter applies it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startHeating' to null.");
                } else {
                    objProxy.realmSet$startHeating((long) reader.nextLong());
                }
            } else if (name.equals("initialStartHeating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'initialStartHeating' to null.");
                } else {
                    objProxy.realmSet$initialStartHeating((long) reader.nextLong());
                }
            } else if (name.equals("experienceDuration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'experienceDuration' to null.");
                } else {
                    objProxy.realmSet$experienceDuration((int) reader.nextInt());
                }
            } else if (name.equals("energyConsumed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'energyConsumed' to null.");
                } else {
                    objProxy.realmSet$energyConsumed((int) reader.nextInt());
                }
            } else if (name.equals("puffTimeStamps")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$puffTimeStamps(null);
                } else {
                    // A fresh list is set first so the getter below returns it for appending;
                    // array elements are parsed in order and added one by one.
                    objProxy.realmSet$puffTimeStamps(new RealmList<PuffTimeStampObject>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        PuffTimeStampObject item = PuffTimeStampObjectRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$puffTimeStamps().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("puffCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'puffCount' to null.");
                } else {
                    objProxy.realmSet$puffCount((int) reader.nextInt());
                }
            } else if (name.equals("endOfHeatingReason")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endOfHeatingReason' to null.");
                } else {
                    objProxy.realmSet$endOfHeatingReason((int) reader.nextInt());
                }
            } else if (name.equals("softwareRevision")) {
                // Null revision strings are accepted from the stream and stored as null.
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
            } else if (name.equals("experienceIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'experienceIndex' to null.");
                } else {
                    objProxy.realmSet$experienceIndex((int) reader.nextInt());
                }
            } else if (name.equals("isStartTimeRecalculated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isStartTimeRecalculated' to null.");
                } else {
                    objProxy.realmSet$isStartTimeRecalculated((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped together with their values, so extra JSON fields are
                // ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // This check runs after endObject, so the full object has been consumed even when id was
        // missing.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The realm is first written here, with the graph built above.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed ExperienceObject for object. An object managed on another thread is
     * rejected, one already in a realm with the same path is returned unchanged, and a cache hit
     * returns the copy made earlier in the same call; otherwise, with update true and a row having
     * the same id, that row is wrapped and overwritten by update, and in every other case copy
     * creates a new row.
     */
    public static ExperienceObject copyOrUpdate(Realm realm, ExperienceObject object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // The thread check comes before the path check, so an object from another thread
            // throws even when its realm has the same path.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ExperienceObject) cachedRealmObject;
        } else {
            ExperienceObject realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(ExperienceObject.class);
                long pkColumnIndex = ((ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class)).idIndex;
                long rowIndex = Table.NO_MATCH;
                // The lookup uses the source object's id, read through the interface.
                rowIndex = table.findFirstLong(pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ExperienceObject.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.ExperienceObjectRealmProxy();
                        // The wrapper is cached before update recurses into links, so a link back
                        // to this object resolves to this same proxy instead of recursing again.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No matching row: control falls to copy, which creates one.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source id and copies every field into it; defaults are
     * rejected so constructor values are never written into the new row ahead of these copies, and
     * no lookup for an existing id happens here.
     */
    public static ExperienceObject copy(Realm realm, ExperienceObject newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ExperienceObject) cachedRealmObject;
        } else {
            // rejecting default values.
            ExperienceObject realmObject = realm.createObjectInternal(ExperienceObject.class, ((ExperienceObjectRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Cached right after creation so cyclic references back to this object resolve to it.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ExperienceObjectRealmProxyInterface realmObjectSource = (ExperienceObjectRealmProxyInterface) newObject;
            ExperienceObjectRealmProxyInterface realmObjectCopy = (ExperienceObjectRealmProxyInterface) realmObject;

            // Each link becomes null, the copy already made for that object in this call, or the
            // result of copyOrUpdate with the same update flag.
            ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface) newObject).realmGet$chargerObject();
            if (chargerObjectObj == null) {
                realmObjectCopy.realmSet$chargerObject(null);
            } else {
                ChargerObject cachechargerObject = (ChargerObject) cache.get(chargerObjectObj);
                if (cachechargerObject != null) {
                    realmObjectCopy.realmSet$chargerObject(cachechargerObject);
                } else {
                    realmObjectCopy.realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, update, cache));
                }
            }

            HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface) newObject).realmGet$holderObject();
            if (holderObjectObj == null) {
                realmObjectCopy.realmSet$holderObject(null);
            } else {
                HolderObject cacheholderObject = (HolderObject) cache.get(holderObjectObj);
                if (cacheholderObject != null) {
                    realmObjectCopy.realmSet$holderObject(cacheholderObject);
                } else {
                    realmObjectCopy.realmSet$holderObject(HolderObjectRealmProxy.copyOrUpdate(realm, holderObjectObj, update, cache));
                }
            }

            realmObjectCopy.realmSet$startHeating(((ExperienceObjectRealmProxyInterface) newObject).realmGet$startHeating());
            realmObjectCopy.realmSet$initialStartHeating(((ExperienceObjectRealmProxyInterface) newObject).realmGet$initialStartHeating());
            realmObjectCopy.realmSet$experienceDuration(((ExperienceObjectRealmProxyInterface) newObject).realmGet$experienceDuration());
            realmObjectCopy.realmSet$energyConsumed(((ExperienceObjectRealmProxyInterface) newObject).realmGet$energyConsumed());

            // A null source list leaves the new list as created; otherwise it is cleared and
            // rebuilt in source order, reusing cached copies for elements already seen.
            RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface) newObject).realmGet$puffTimeStamps();
            if (puffTimeStampsList != null) {
                RealmList<PuffTimeStampObject> puffTimeStampsRealmList = realmObjectCopy.realmGet$puffTimeStamps();
                puffTimeStampsRealmList.clear();
                for (int i = 0; i < puffTimeStampsList.size(); i++) {
                    PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                    PuffTimeStampObject cachepuffTimeStamps = (PuffTimeStampObject) cache.get(puffTimeStampsItem);
                    if (cachepuffTimeStamps != null) {
                        puffTimeStampsRealmList.add(cachepuffTimeStamps);
                    } else {
                        puffTimeStampsRealmList.add(PuffTimeStampObjectRealmProxy.copyOrUpdate(realm, puffTimeStampsItem, update, cache));
                    }
                }
            }

            // The remaining scalars and strings are copied through the setters, so null revision
            // strings are stored as null.
            realmObjectCopy.realmSet$puffCount(((ExperienceObjectRealmProxyInterface) newObject).realmGet$puffCount());
            realmObjectCopy.realmSet$endOfHeatingReason(((ExperienceObjectRealmProxyInterface) newObject).realmGet$endOfHeatingReason());
            realmObjectCopy.realmSet$softwareRevision(((ExperienceObjectRealmProxyInterface) newObject).realmGet$softwareRevision());
            realmObjectCopy.realmSet$holderSoftwareRevision(((ExperienceObjectRealmProxyInterface) newObject).realmGet$holderSoftwareRevision());
            realmObjectCopy.realmSet$creationTimeStamp(((ExperienceObjectRealmProxyInterface) newObject).realmGet$creationTimeStamp());
            realmObjectCopy.realmSet$isSynchronized(((ExperienceObjectRealmProxyInterface) newObject).realmGet$isSynchronized());
            realmObjectCopy.realmSet$experienceIndex(((ExperienceObjectRealmProxyInterface) newObject).realmGet$experienceIndex());
            realmObjectCopy.realmSet$isStartTimeRecalculated(((ExperienceObjectRealmProxyInterface) newObject).realmGet$isStartTimeRecalculated());
            return realmObject;
        }
    }

    /**
     * Writes one unmanaged object into the table through native setters, without creating proxies,
     * and returns its row index. An object already in a realm with the same path is not written
     * again and its own row index is returned; an existing row with the same id triggers
     * throwDuplicatePrimaryKeyException, so insert never overwrites. The cache maps each model
     * object to its row so references met twice in one call reuse that row.
     */
    public static long insert(Realm realm, ExperienceObject object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ExperienceObject.class);
        long tableNativePtr = table.getNativePtr();
        ExperienceObjectColumnInfo columnInfo = (ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((ExperienceObjectRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before links are followed so a link cycle back to this object finds its row
        // instead of inserting again.
        cache.put(object, rowIndex);

        // A null link is left unset on the fresh row; a linked object is inserted first unless the
        // cache already holds its row.
        ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface) object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            Long cacheChargerObject = cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
            }
            // The final false passes the non-default flag, as every native setter call in this
            // method does.
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        }

        HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface) object).realmGet$holderObject();
        if (holderObjectObj != null) {
            Long cacheHolderObject = cache.get(holderObjectObj);
            if (cacheHolderObject == null) {
                cacheHolderObject = HolderObjectRealmProxy.insert(realm, holderObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.startHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$startHeating(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.initialStartHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$initialStartHeating(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.experienceDurationIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$experienceDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.energyConsumedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$energyConsumed(), false);

        RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface) object).realmGet$puffTimeStamps();
        if (puffTimeStampsList != null) {
            // Appends one row reference per source element to the new row's list; an element whose
            // row is already cached is linked without being inserted again.
            OsList puffTimeStampsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.puffTimeStampsIndex);
            for (PuffTimeStampObject puffTimeStampsItem : puffTimeStampsList) {
                Long cachePuffTimeStampObject = cache.get(puffTimeStampsItem);
                if (cachePuffTimeStampObject == null) {
                    cachePuffTimeStampObject = PuffTimeStampObjectRealmProxy.insert(realm, puffTimeStampsItem, cache);
                }
                puffTimeStampsOsList.addRow(cachePuffTimeStampObject);
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.puffCountIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$puffCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endOfHeatingReasonIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$endOfHeatingReason(), false);

        // Null strings are not written here; only the insertOrUpdate paths write explicit nulls,
        // since there the row may hold an older value.
        String realmGet$softwareRevision = ((ExperienceObjectRealmProxyInterface) object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        }

        String realmGet$holderSoftwareRevision = ((ExperienceObjectRealmProxyInterface) object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$isSynchronized(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.experienceIndexIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$experienceIndex(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isStartTimeRecalculatedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$isStartTimeRecalculated(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, native pointer and column info are looked up once for all
     * objects, and each remaining object is written as in the single-object insert, duplicate-key
     * failure included.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ExperienceObject.class);
        long tableNativePtr = table.getNativePtr();
        ExperienceObjectColumnInfo columnInfo = (ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        ExperienceObject object = null;
        while (objects.hasNext()) {
            object = (ExperienceObject) objects.next();
            // Objects already written or recorded earlier in this call, for example as a link of
            // another object, are skipped.
            if(!cache.containsKey(object)) {
                // Already stored in this realm, so only its row index is recorded.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((ExperienceObjectRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
                } else {
                    // Rows written for earlier objects in the iterator are not undone by this
                    // method when a later object fails here.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);

                ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface) object).realmGet$chargerObject();
                if (chargerObjectObj != null) {
                    Long cacheChargerObject = cache.get(chargerObjectObj);
                    if (cacheChargerObject == null) {
                        cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
                    }
                    table.setLink(columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
                }

                HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface) object).realmGet$holderObject();
                if (holderObjectObj != null) {
                    Long cacheHolderObject = cache.get(holderObjectObj);
                    if (cacheHolderObject == null) {
                        cacheHolderObject = HolderObjectRealmProxy.insert(realm, holderObjectObj, cache);
                    }
                    table.setLink(columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.startHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$startHeating(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.initialStartHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$initialStartHeating(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.experienceDurationIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$experienceDuration(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.energyConsumedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$energyConsumed(), false);

                RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface) object).realmGet$puffTimeStamps();
                if (puffTimeStampsList != null) {
                    OsList puffTimeStampsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.puffTimeStampsIndex);
                    for (PuffTimeStampObject puffTimeStampsItem : puffTimeStampsList) {
                        Long cachePuffTimeStampObject = cache.get(puffTimeStampsItem);
                        if (cachePuffTimeStampObject == null) {
                            cachePuffTimeStampObject = PuffTimeStampObjectRealmProxy.insert(realm, puffTimeStampsItem, cache);
                        }
                        puffTimeStampsOsList.addRow(cachePuffTimeStampObject);
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.puffCountIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$puffCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endOfHeatingReasonIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$endOfHeatingReason(), false);

                String realmGet$softwareRevision = ((ExperienceObjectRealmProxyInterface) object).realmGet$softwareRevision();
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                }

                String realmGet$holderSoftwareRevision = ((ExperienceObjectRealmProxyInterface) object).realmGet$holderSoftwareRevision();
                if (realmGet$holderSoftwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$creationTimeStamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$isSynchronized(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.experienceIndexIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$experienceIndex(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isStartTimeRecalculatedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$isStartTimeRecalculated(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and every column overwritten.
     * Because that row may hold old data, null links are explicitly cleared, null strings
     * explicitly set to null and the puffTimeStamps list rewritten, steps insert skips on a fresh
     * row; nested objects also go through insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, ExperienceObject object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ExperienceObject.class);
        long tableNativePtr = table.getNativePtr();
        ExperienceObjectColumnInfo columnInfo = (ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((ExperienceObjectRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
        }
        // Cached before links are visited so cycles end at this row.
        cache.put(object, rowIndex);

        ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface) object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            Long cacheChargerObject = cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
        }

        HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface) object).realmGet$holderObject();
        if (holderObjectObj != null) {
            Long cacheHolderObject = cache.get(holderObjectObj);
            if (cacheHolderObject == null) {
                cacheHolderObject = HolderObjectRealmProxy.insertOrUpdate(realm, holderObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.startHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$startHeating(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.initialStartHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$initialStartHeating(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.experienceDurationIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$experienceDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.energyConsumedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$energyConsumed(), false);
        // The native list is opened even when the source list is null, because a null source must
        // still clear older entries.
        OsList puffTimeStampsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.puffTimeStampsIndex);
        RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface) object).realmGet$puffTimeStamps();
        // Example: a stored list of 4 and a source of 4 get setRow at positions 0 to 3; a source
        // of 2 or null empties the stored list, then 2 or 0 rows are appended.
        if (puffTimeStampsList != null && puffTimeStampsList.size() == puffTimeStampsOsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = puffTimeStampsList.size();
            for (int i = 0; i < objects; i++) {
                PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                Long cachePuffTimeStampObject = cache.get(puffTimeStampsItem);
                if (cachePuffTimeStampObject == null) {
                    cachePuffTimeStampObject = PuffTimeStampObjectRealmProxy.insertOrUpdate(realm, puffTimeStampsItem, cache);
                }
                puffTimeStampsOsList.setRow(i, cachePuffTimeStampObject);
            }
        } else {
            puffTimeStampsOsList.removeAll();
            if (puffTimeStampsList != null) {
                for (PuffTimeStampObject puffTimeStampsItem : puffTimeStampsList) {
                    Long cachePuffTimeStampObject = cache.get(puffTimeStampsItem);
                    if (cachePuffTimeStampObject == null) {
                        cachePuffTimeStampObject = PuffTimeStampObjectRealmProxy.insertOrUpdate(realm, puffTimeStampsItem, cache);
                    }
                    puffTimeStampsOsList.addRow(cachePuffTimeStampObject);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.puffCountIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$puffCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endOfHeatingReasonIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$endOfHeatingReason(), false);

        String realmGet$softwareRevision = ((ExperienceObjectRealmProxyInterface) object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        } else {
            // Clears an older string when the source has none.
            Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
        }

        String realmGet$holderSoftwareRevision = ((ExperienceObjectRealmProxyInterface) object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$isSynchronized(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.experienceIndexIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$experienceIndex(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isStartTimeRecalculatedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$isStartTimeRecalculated(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with one table and column-info lookup for all objects; each
     * object not yet cached gets the same full overwrite as in the single-object form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ExperienceObject.class);
        long tableNativePtr = table.getNativePtr();
        ExperienceObjectColumnInfo columnInfo = (ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        ExperienceObject object = null;
        while (objects.hasNext()) {
            object = (ExperienceObject) objects.next();
            if(!cache.containsKey(object)) {
                // Already stored in this realm, so only its row index is recorded.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((ExperienceObjectRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A missing row is created; an existing one is reused and every column below
                    // is overwritten.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);

                ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface) object).realmGet$chargerObject();
                if (chargerObjectObj != null) {
                    Long cacheChargerObject = cache.get(chargerObjectObj);
                    if (cacheChargerObject == null) {
                        cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
                } else {
                        Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
                    }

                HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface) object).realmGet$holderObject();
                if (holderObjectObj != null) {
                    Long cacheHolderObject = cache.get(holderObjectObj);
                    if (cacheHolderObject == null) {
                        cacheHolderObject = HolderObjectRealmProxy.insertOrUpdate(realm, holderObjectObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
                } else {
                        Table.nativeNullifyLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex);
                    }

                Table.nativeSetLong(tableNativePtr, columnInfo.startHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$startHeating(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.initialStartHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$initialStartHeating(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.experienceDurationIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$experienceDuration(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.energyConsumedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$energyConsumed(), false);
                OsList puffTimeStampsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.puffTimeStampsIndex);
                RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface) object).realmGet$puffTimeStamps();
                if (puffTimeStampsList != null && puffTimeStampsList.size() == puffTimeStampsOsList.size()) {
                    // For lists of equal lengths, set each element directly.
                    int size = puffTimeStampsList.size();
                    for (int i = 0; i < size; i++) {
                        PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                        Long cachePuffTimeStampObject = cache.get(puffTimeStampsItem);
                        if (cachePuffTimeStampObject == null) {
                            cachePuffTimeStampObject = PuffTimeStampObjectRealmProxy.insertOrUpdate(realm, puffTimeStampsItem, cache);
                        }
                        puffTimeStampsOsList.setRow(i, cachePuffTimeStampObject);
                    }
                } else {
                        puffTimeStampsOsList.removeAll();
                        if (puffTimeStampsList != null) {
                            for (PuffTimeStampObject puffTimeStampsItem : puffTimeStampsList) {
                                Long cachePuffTimeStampObject = cache.get(puffTimeStampsItem);
                                if (cachePuffTimeStampObject == null) {
                                    cachePuffTimeStampObject = PuffTimeStampObjectRealmProxy.insertOrUpdate(realm, puffTimeStampsItem, cache);
                                }
                                puffTimeStampsOsList.addRow(cachePuffTimeStampObject);
                            }
                        }
                    }

                Table.nativeSetLong(tableNativePtr, columnInfo.puffCountIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$puffCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endOfHeatingReasonIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$endOfHeatingReason(), false);

                String realmGet$softwareRevision = ((ExperienceObjectRealmProxyInterface) object).realmGet$softwareRevision();
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
                    }

                String realmGet$holderSoftwareRevision = ((ExperienceObjectRealmProxyInterface) object).realmGet$holderSoftwareRevision();
                if (realmGet$holderSoftwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
                } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
                    }

                Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$creationTimeStamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$isSynchronized(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.experienceIndexIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$experienceIndex(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isStartTimeRecalculatedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$isStartTimeRecalculated(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject, following links and list items until maxDepth;
     * nested calls past maxDepth return null, and at currentDepth equal to maxDepth the list is
     * set to null. Example with maxDepth 1: the object at depth 0 gets its links and list items
     * copied at depth 1, and those copies' own links come back null. The cache keeps one unmanaged
     * copy per managed object together with the smallest depth it was reached at.
     */
    public static ExperienceObject createDetachedCopy(ExperienceObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ExperienceObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ExperienceObject();
            // Cached before recursing so a cycle returns this copy instead of looping.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so that copy already reaches at
                // least as deep.
                return (ExperienceObject)cachedObject.object;
            }
            // Reached at a shallower depth than before, so the same copy is filled again from
            // here; for example, first seen at depth 2 with maxDepth 2 its list was set to null,
            // and when later met at depth 1 the list is copied.
            unmanagedObject = (ExperienceObject)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ExperienceObjectRealmProxyInterface unmanagedCopy = (ExperienceObjectRealmProxyInterface) unmanagedObject;
        ExperienceObjectRealmProxyInterface realmSource = (ExperienceObjectRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of chargerObject
        unmanagedCopy.realmSet$chargerObject(ChargerObjectRealmProxy.createDetachedCopy(realmSource.realmGet$chargerObject(), currentDepth + 1, maxDepth, cache));

        // Deep copy of holderObject
        unmanagedCopy.realmSet$holderObject(HolderObjectRealmProxy.createDetachedCopy(realmSource.realmGet$holderObject(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$startHeating(realmSource.realmGet$startHeating());
        unmanagedCopy.realmSet$initialStartHeating(realmSource.realmGet$initialStartHeating());
        unmanagedCopy.realmSet$experienceDuration(realmSource.realmGet$experienceDuration());
        unmanagedCopy.realmSet$energyConsumed(realmSource.realmGet$energyConsumed());

        // Deep copy of puffTimeStamps
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$puffTimeStamps(null);
        } else {
            // Each item is copied at nextDepth with the same shared cache.
            RealmList<PuffTimeStampObject> managedpuffTimeStampsList = realmSource.realmGet$puffTimeStamps();
            RealmList<PuffTimeStampObject> unmanagedpuffTimeStampsList = new RealmList<PuffTimeStampObject>();
            unmanagedCopy.realmSet$puffTimeStamps(unmanagedpuffTimeStampsList);
            int nextDepth = currentDepth + 1;
            int size = managedpuffTimeStampsList.size();
            for (int i = 0; i < size; i++) {
                PuffTimeStampObject item = PuffTimeStampObjectRealmProxy.createDetachedCopy(managedpuffTimeStampsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpuffTimeStampsList.add(item);
            }
        }
        unmanagedCopy.realmSet$puffCount(realmSource.realmGet$puffCount());
        unmanagedCopy.realmSet$endOfHeatingReason(realmSource.realmGet$endOfHeatingReason());
        unmanagedCopy.realmSet$softwareRevision(realmSource.realmGet$softwareRevision());
        unmanagedCopy.realmSet$holderSoftwareRevision(realmSource.realmGet$holderSoftwareRevision());
        unmanagedCopy.realmSet$creationTimeStamp(realmSource.realmGet$creationTimeStamp());
        unmanagedCopy.realmSet$isSynchronized(realmSource.realmGet$isSynchronized());
        unmanagedCopy.realmSet$experienceIndex(realmSource.realmGet$experienceIndex());
        unmanagedCopy.realmSet$isStartTimeRecalculated(realmSource.realmGet$isStartTimeRecalculated());

        return unmanagedObject;
    }

    /**
     * Overwrites every field except id of the managed realmObject with values from newObject and
     * returns realmObject; links and list items go through copyOrUpdate with update set to true,
     * so nested objects also take the update path.
     */
    static ExperienceObject update(Realm realm, ExperienceObject realmObject, ExperienceObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ExperienceObjectRealmProxyInterface realmObjectTarget = (ExperienceObjectRealmProxyInterface) realmObject;
        ExperienceObjectRealmProxyInterface realmObjectSource = (ExperienceObjectRealmProxyInterface) newObject;
        ChargerObject chargerObjectObj = realmObjectSource.realmGet$chargerObject();
        // A null source link clears the target link.
        if (chargerObjectObj == null) {
            realmObjectTarget.realmSet$chargerObject(null);
        } else {
            ChargerObject cacheChargerObject = (ChargerObject) cache.get(chargerObjectObj);
            if (cacheChargerObject != null) {
                realmObjectTarget.realmSet$chargerObject(cacheChargerObject);
            } else {
                realmObjectTarget.realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, true, cache));
            }
        }

        HolderObject holderObjectObj = realmObjectSource.realmGet$holderObject();
        if (holderObjectObj == null) {
            realmObjectTarget.realmSet$holderObject(null);
        } else {
            HolderObject cacheHolderObject = (HolderObject) cache.get(holderObjectObj);
            if (cacheHolderObject != null) {
                realmObjectTarget.realmSet$holderObject(cacheHolderObject);
            } else {
                realmObjectTarget.realmSet$holderObject(HolderObjectRealmProxy.copyOrUpdate(realm, holderObjectObj, true, cache));
            }
        }
        realmObjectTarget.realmSet$startHeating(realmObjectSource.realmGet$startHeating());
        realmObjectTarget.realmSet$initialStartHeating(realmObjectSource.realmGet$initialStartHeating());
        realmObjectTarget.realmSet$experienceDuration(realmObjectSource.realmGet$experienceDuration());
        realmObjectTarget.realmSet$energyConsumed(realmObjectSource.realmGet$energyConsumed());

        RealmList<PuffTimeStampObject> puffTimeStampsList = realmObjectSource.realmGet$puffTimeStamps();
        RealmList<PuffTimeStampObject> managedpuffTimeStampsList = realmObjectTarget.realmGet$puffTimeStamps();
        // Example: 2 source items against 2 stored set positions 0 and 1; 2 against 3, or a null
        // source, clears the list and then adds 2 or 0 items.
        if (puffTimeStampsList != null && puffTimeStampsList.size() == managedpuffTimeStampsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = puffTimeStampsList.size();
            for (int i = 0; i < objects; i++) {
                PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                PuffTimeStampObject cachePuffTimeStampObject = (PuffTimeStampObject) cache.get(puffTimeStampsItem);
                if (cachePuffTimeStampObject != null) {
                    managedpuffTimeStampsList.set(i, cachePuffTimeStampObject);
                } else {
                    managedpuffTimeStampsList.set(i, PuffTimeStampObjectRealmProxy.copyOrUpdate(realm, puffTimeStampsItem, true, cache));
                }
            }
        } else {
            // For unequal lists, fall back to clearing the list and adding each element
            managedpuffTimeStampsList.clear();
            if (puffTimeStampsList != null) {
                for (int i = 0; i < puffTimeStampsList.size(); i++) {
                    PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                    PuffTimeStampObject cachePuffTimeStampObject = (PuffTimeStampObject) cache.get(puffTimeStampsItem);
                    if (cachePuffTimeStampObject != null) {
                        managedpuffTimeStampsList.add(cachePuffTimeStampObject);
                    } else {
                        managedpuffTimeStampsList.add(PuffTimeStampObjectRealmProxy.copyOrUpdate(realm, puffTimeStampsItem, true, cache));
                    }
                }
            }
        }
        realmObjectTarget.realmSet$puffCount(realmObjectSource.realmGet$puffCount());
        realmObjectTarget.realmSet$endOfHeatingReason(realmObjectSource.realmGet$endOfHeatingReason());
        realmObjectTarget.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
        realmObjectTarget.realmSet$holderSoftwareRevision(realmObjectSource.realmGet$holderSoftwareRevision());
        realmObjectTarget.realmSet$creationTimeStamp(realmObjectSource.realmGet$creationTimeStamp());
        realmObjectTarget.realmSet$isSynchronized(realmObjectSource.realmGet$isSynchronized());
        realmObjectTarget.realmSet$experienceIndex(realmObjectSource.realmGet$experienceIndex());
        realmObjectTarget.realmSet$isStartTimeRecalculated(realmObjectSource.realmGet$isStartTimeRecalculated());
        return realmObject;
    }

    /**
     * Property names in schema order, wrapped unmodifiable so callers of getFieldNames cannot
     * change them.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> listFieldNames = new ArrayList<String>(16);
        listFieldNames.add("id");
        listFieldNames.add("chargerObject");
        listFieldNames.add("holderObject");
        listFieldNames.add("startHeating");
        listFieldNames.add("initialStartHeating");
        listFieldNames.add("experienceDuration");
        listFieldNames.add("energyConsumed");
        listFieldNames.add("puffTimeStamps");
        listFieldNames.add("puffCount");
        listFieldNames.add("endOfHeatingReason");
        listFieldNames.add("softwareRevision");
        listFieldNames.add("holderSoftwareRevision");
        listFieldNames.add("creationTimeStamp");
        listFieldNames.add("isSynchronized");
        listFieldNames.add("experienceIndex");
        listFieldNames.add("isStartTimeRecalculated");
        FIELD_NAMES = Collections.unmodifiableList(listFieldNames);
    }

    /**
     * Exposes the row binding; the copy and insert methods use it to reach another object's realm
     * and row index.
     */
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
