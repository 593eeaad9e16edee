/*
 * A single-method callback for changes of a filter selection.
 */
package com.obdefen.support.configurable.interfaces;

public interface FilterListener {

    /**
     * Gets the "type" values of the checked filters.
     */
    void onFilterChanged(String[] filters);
}
