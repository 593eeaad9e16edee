/*
 * Lets DrawableFactory read a view's insets in left, top, right, bottom order when it builds a
 * background.
 */
package com.obdefen.support.configurable.interfaces;

/**
 * Holds the nine-patch data (an int array resource) a view draws its background with.
 */
public interface KeyedValue {

    int[] getNinePatchData();

    void setNinePatchData(int[] data);
}
