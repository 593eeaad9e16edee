/*
 * Stand-in for io.realm.annotations.PrimaryKey of the Realm database library (its native core cannot load
 * on a desktop JVM, so an in-memory object store replaces it). Kept at run time: the store reads it by
 * reflection to key its rows.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
