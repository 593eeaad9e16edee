/*
 * A store of values of any type, read and written by string key.
 */
package com.obdefen.support.configurable.views;

/**
 * Keyed values a ContainerLinearLayout fills its fields from and writes them back to.
 */
public interface DataSource {

    Object getValue(String key);

    void setValue(String key, Object value);
}
