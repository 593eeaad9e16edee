/*
 * Stand-in for io.realm.Realm of the Realm database library: the real library's native core
 * (librealm-jni) cannot load on a desktop JVM, so under Robolectric an in-memory object store replaces it.
 * A Realm opens the store of its configuration's path; queries find the stored rows, copyToRealmOrUpdate
 * replaces the row of the same primary key, and a cancelled (or, on close, unfinished) write transaction
 * changes nothing.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm {

    private static Context applicationContext;

    final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        store = RealmStore.forPath(configuration.getPath());
    }

    /** Must be called once (e.g. from the Application) before any configuration is built. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    static synchronized File filesDir() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext.getFilesDir();
    }

    /**
     * Unlike Realm, which hands out one reference-counted instance per thread and configuration,
     * every call here builds a new instance over the shared in-memory store, and no call checks
     * which thread it runs on.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWritable() {
        checkIfValid();
        store.checkInTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Starts a write transaction; a transaction of another thread is waited for. */
    public void beginTransaction() {
        checkIfValid();
        store.begin(this);
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    /** Undoes every change made since beginTransaction. */
    public void cancelTransaction() {
        checkIfValid();
        store.cancel();
    }

    public boolean isInTransaction() {
        checkIfValid();
        return store.isInTransaction();
    }

    /** Runs the transaction's body and commits it; if the body throws, nothing it did is kept. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Closes this instance; a write transaction it began and did not finish is cancelled. */
    public void close() {
        if (closed) {
            return;
        }
        if (store.isWriter(this)) {
            store.cancel();
        }
        closed = true;
    }

    private static RealmObject checkObject(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // Unlike Realm, which also accepts classes that implement RealmModel and carry
        // @RealmClass, this stub accepts only subclasses of RealmObject.
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException(object.getClass() + " is not part of the schema for this Realm");
        }
        return (RealmObject) object;
    }

    /** Stores a copy of the object (and of the objects it links to); a primary key already stored fails. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkWritable();
        return (E) store.copy(checkObject(object), false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** Stores a copy of the object, replacing the stored row that has the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWritable();
        return (E) store.copy(checkObject(object), true, new IdentityHashMap<RealmObject, RealmObject>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        if (objects == null) {
            return new ArrayList<>();
        }
        checkWritable();
        IdentityHashMap<RealmObject, RealmObject> done = new IdentityHashMap<>();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add((E) store.copy(checkObject(object), true, done));
        }
        return stored;
    }

    /** Creates and stores a new object with the given primary key, which must not be stored yet. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWritable();
        return clazz.cast(store.create(clazz, primaryKeyValue));
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkWritable();
        store.deleteAll(clazz);
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
