/*
 * Stand-in for io.realm.annotations.Index of the Realm database library (its native core cannot load on a
 * desktop JVM, so an in-memory object store replaces it). The in-memory store scans its rows, so an index
 * changes nothing there.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
