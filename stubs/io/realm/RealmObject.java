/*
 * Stand-in for io.realm.RealmObject of the Realm database library (its native core cannot load on a desktop
 * JVM, so an in-memory object store replaces it): base of the stored models. An object found through a query
 * is the stored row itself ("managed"); one made with new is not stored until copied into a Realm.
 */
package io.realm;

/**
 * Unlike Realm, stored objects here accept setters outside a transaction and stay readable once
 * deleted.
 */
public abstract class RealmObject implements RealmModel {

    /** The store holding this object as a row, null while unmanaged or once deleted. */
    transient RealmStore store;
    transient Object rowKey;

    /** Deletes this object's row; must run inside a write transaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.checkInTransaction();
        store.delete(java.util.Collections.singletonList(this));
    }
}
