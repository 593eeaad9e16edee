/*
 * Part of the stand-in for the Realm database library (its native core cannot load on a desktop JVM, so an
 * in-memory object store replaces it). One store per Realm file path: a table of rows per model class, keyed
 * by the @PrimaryKey field. Rows are the model objects themselves, so setters on a found object change the
 * stored row (as on Realm's managed objects). Writes run in one write transaction at a time (other threads
 * wait); beginning one takes a snapshot that cancelling restores.
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

final class RealmStore {

    /**
     * Unlike Realm, which keeps its data in the file at this path, these stores live only in
     * memory: data lasts as long as the process, and nothing is read from or written to disk.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();

    private final String path;
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Snapshot snapshot;
    private Realm writer;

    private RealmStore(String path) {
        this.path = path;
    }

    static synchronized RealmStore forPath(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore(path);
            STORES.put(path, store);
        }
        return store;
    }

    // ---------------------------------------------------------------- model classes

    /** The persisted fields of one model class, read by reflection. */
    static final class Model {
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;
        boolean hasLinks;

        Model(Class<?> type) {
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Unlike Realm, fields marked @Ignore are stored, copied and restored here,
                    // since only static, transient and synthetic fields are skipped; a @Required
                    // mark is not enforced either.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                    if (isLink(field)) {
                        hasLinks = true;
                    }
                }
            }
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist.");
            }
            return field;
        }
    }

    static boolean isLink(Field field) {
        return RealmModel.class.isAssignableFrom(field.getType()) || field.getType() == RealmList.class;
    }

    static Model model(Class<?> type) {
        Model model = MODELS.get(type);
        if (model == null) {
            if (!RealmObject.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type + " is not part of the schema for this Realm");
            }
            model = new Model(type);
            MODELS.put(type, model);
        }
        return model;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field " + field.getName(), e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write field " + field.getName(), e);
        }
    }

    /** Primary keys of the integral types compare by value whatever their boxed type. */
    static Object keyOf(Object value) {
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        return value;
    }

    /** A value converted to a field's type (a primary key given as Integer for a long field, ...). */
    static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        if (value != null && !type.isPrimitive() && !type.isInstance(value)) {
            throw new IllegalArgumentException("Wrong value type " + value.getClass().getSimpleName() + " for a " + type.getSimpleName() + " field");
        }
        return value;
    }

    /** Kind of a field or query value: values of different kinds never compare. */
    static int kind(Class<?> type) {
        if (type == String.class) {
            return 1;
        } else if (type == boolean.class || type == Boolean.class) {
            return 2;
        } else if (type == long.class || type == int.class || type == short.class || type == byte.class
                || type == Long.class || type == Integer.class || type == Short.class || type == Byte.class) {
            return 3;
        } else if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return 4;
        } else if (Date.class.isAssignableFrom(type)) {
            return 5;
        }
        return 0;
    }

    // ---------------------------------------------------------------- rows

    private LinkedHashMap<Object, RealmObject> table(Class<?> type) {
        LinkedHashMap<Object, RealmObject> table = tables.get(type);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(type, table);
        }
        return table;
    }

    /** The rows of one class in insertion order, as a copy that later writes leave alone. */
    synchronized List<RealmObject> rows(Class<?> type) {
        LinkedHashMap<Object, RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table.values());
    }

    /**
     * Unlike Realm, which returns a new proxy object on each query, every query here returns the
     * same Java object for a row, so two finds of one row compare equal with ==.
     */
    synchronized RealmObject copy(RealmObject object, boolean update, IdentityHashMap<RealmObject, RealmObject> done) {
        if (object.store == this) {
            return object;
        }
        RealmObject copied = done.get(object);
        if (copied != null) {
            return copied;
        }
        Class<?> type = object.getClass();
        Model model = model(type);
        LinkedHashMap<Object, RealmObject> table = table(type);
        Object key;
        RealmObject target = null;
        if (model.primaryKey != null) {
            key = keyOf(get(model.primaryKey, object));
            target = table.get(key);
            if (target != null && !update) {
                throw new RealmException("Primary key value already exists: " + key + " in " + type.getSimpleName());
            }
        } else if (update) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + type);
        } else {
            key = new Object();
        }
        if (target == null) {
            target = newInstance(type);
            target.store = this;
            target.rowKey = key;
            table.put(key, target);
        }
        done.put(object, target);
        // Plain values first, then the links, whose copies may fail (e.g. on a repeated key).
        List<Field> fields = new ArrayList<>(model.fields);
        fields.sort((a, b) -> Boolean.compare(isLink(a), isLink(b)));
        for (Field field : fields) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<RealmModel> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? copy((RealmObject) element, update, done) : (RealmModel) element);
                }
                value = list;
            }
            set(field, target, value);
        }
        return target;
    }

    synchronized RealmObject create(Class<?> type, Object primaryKeyValue) {
        Model model = model(type);
        if (model.primaryKey == null) {
            throw new RealmException(type.getSimpleName() + " does not have a primary key.");
        }
        Object value = convert(primaryKeyValue, model.primaryKey.getType());
        Object key = keyOf(value);
        LinkedHashMap<Object, RealmObject> table = table(type);
        if (table.containsKey(key)) {
            throw new RealmException("Primary key value already exists: " + key + " in " + type.getSimpleName());
        }
        RealmObject object = newInstance(type);
        set(model.primaryKey, object, value);
        object.store = this;
        object.rowKey = key;
        table.put(key, object);
        return object;
    }

    private static RealmObject newInstance(Class<?> type) {
        try {
            return (RealmObject) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + type.getName(), e);
        }
    }

    /** Deletes the given rows, then, as Realm does, clears the links and list entries that pointed at them. */
    synchronized void delete(List<? extends RealmObject> objects) {
        Set<RealmObject> deleted = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        for (RealmObject object : objects) {
            if (object.store != this) {
                continue;
            }
            LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
            if (table != null) {
                table.remove(object.rowKey);
            }
            object.store = null;
            object.rowKey = null;
            deleted.add(object);
        }
        if (deleted.isEmpty()) {
            return;
        }
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
            Model model = model(entry.getKey());
            if (!model.hasLinks) {
                continue;
            }
            for (RealmObject row : entry.getValue().values()) {
                for (Field field : model.fields) {
                    Object value = get(field, row);
                    if (value instanceof RealmObject && deleted.contains(value)) {
                        set(field, row, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(deleted::contains);
                    }
                }
            }
        }
    }

    synchronized void deleteAll(Class<?> type) {
        model(type);
        delete(rows(type));
    }

    // ---------------------------------------------------------------- transactions

    void begin(Realm realm) {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            writer = realm;
            snapshot = new Snapshot();
        }
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    boolean isWriter(Realm realm) {
        return isInTransaction() && writer == realm;
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void commit() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot commit: the Realm is not in a write transaction.");
        }
        synchronized (this) {
            snapshot = null;
            writer = null;
        }
        writeLock.unlock();
    }

    void cancel() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot cancel: the Realm is not in a write transaction.");
        }
        synchronized (this) {
            snapshot.restore();
            snapshot = null;
            writer = null;
        }
        writeLock.unlock();
    }

    /** The tables and every row's field values as they were when the transaction began. */
    private final class Snapshot {
        private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> savedTables = new HashMap<>();
        private final IdentityHashMap<RealmObject, Object[]> savedValues = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
                List<Field> fields = model(entry.getKey()).fields;
                for (RealmObject row : entry.getValue().values()) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        Object value = get(fields.get(i), row);
                        // A list is saved with its entries, as they may change in place.
                        values[i] = value instanceof RealmList ? new Object[]{value, new ArrayList<>((RealmList<?>) value)} : value;
                    }
                    savedValues.put(row, values);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
                for (RealmObject row : table.values()) {
                    if (!savedValues.containsKey(row)) {
                        row.store = null;
                        row.rowKey = null;
                    }
                }
            }
            tables = savedTables;
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
                List<Field> fields = model(entry.getKey()).fields;
                for (Map.Entry<Object, RealmObject> row : entry.getValue().entrySet()) {
                    RealmObject object = row.getValue();
                    object.store = RealmStore.this;
                    object.rowKey = row.getKey();
                    Object[] values = savedValues.get(object);
                    for (int i = 0; i < values.length; i++) {
                        Object value = values[i];
                        if (fields.get(i).getType() == RealmList.class && value instanceof Object[]) {
                            RealmList<RealmModel> list = (RealmList<RealmModel>) ((Object[]) value)[0];
                            list.clear();
                            list.addAll((List<RealmModel>) ((Object[]) value)[1]);
                            value = list;
                        }
                        set(fields.get(i), object, value);
                    }
                }
            }
        }
    }
}
