/*
 * Stand-in for io.realm.RealmResults of the Realm database library (its native core cannot load on a desktop
 * JVM, so an in-memory object store replaces it): the rows a query found, in order.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Realm's auto-updating results, these rows are fixed when the query runs, so rows added or
 * deleted later through other calls do not change this list.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** A new result with the same rows sorted by the field; this one is left as it is. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(rows);
        RealmQuery.sort(sorted, fieldName, sortOrder);
        return new RealmResults<>(realm, sorted);
    }

    /** Deletes every row of this result; must run inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.store.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        List<RealmObject> objects = new ArrayList<>();
        for (E row : rows) {
            objects.add((RealmObject) row);
        }
        realm.store.delete(objects);
        rows.clear();
        return true;
    }
}
