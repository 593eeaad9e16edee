/*
 * Stand-in for io.realm.internal.RealmObjectProxy of the Realm database library (its native core cannot
 * load on a desktop JVM, so an in-memory object store replaces it). In the real library the generated proxy
 * classes implement it; the in-memory store stores the models themselves, so no class implements it here
 * and the models' "instanceof RealmObjectProxy" checks are false.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
