/*
 * Stand-in for io.realm.RealmModel of the Realm database library: the real library's native core cannot
 * load on a desktop JVM (Robolectric), so an in-memory object store replaces it. Marker of stored models.
 */
package io.realm;

public interface RealmModel {
}
