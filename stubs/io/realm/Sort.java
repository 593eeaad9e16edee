/*
 * Stand-in for io.realm.Sort of the Realm database library (its native core cannot load on a desktop JVM,
 * so an in-memory object store replaces it): the sort order of query results.
 */
package io.realm;

/**
 * Lacks the getValue flag that Realm's Sort carries.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
