/*
 * Stand-in for io.realm.RealmList of the Realm database library (its native core cannot load on a desktop
 * JVM, so an in-memory object store replaces it): a list of models held by a model field. Copying the owner
 * into a Realm copies its entries too.
 */
package io.realm;

import java.util.ArrayList;

/**
 * Unlike Realm's managed lists, edits here need no transaction.
 */
public class RealmList<E extends RealmModel> extends ArrayList<E> {

    public RealmList() {
    }
}
