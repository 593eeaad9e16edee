/*
 * Stand-in for io.realm.exceptions.RealmException of the Realm database library (its native core cannot
 * load on a desktop JVM, so an in-memory object store replaces it). Thrown by the store, e.g. when a new
 * row would repeat an existing primary key.
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
