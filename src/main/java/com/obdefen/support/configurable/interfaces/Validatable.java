/*
 * Adds a setter to SectionControl, so a value can be both read and written.
 */
package com.obdefen.support.configurable.interfaces;

/**
 * A form control whose value can also be set.
 */
public interface Validatable extends SectionControl {

    void setValue(Object value);
}
