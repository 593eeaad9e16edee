/*
 * StateBaseTask reads NORMAL, ACTIVE and DISABLED; it does not read INVALID.
 */
package com.obdefen.support.image;

/**
 * The view states a state-list image is given for.
 */
public enum StateKey {
    NORMAL,
    ACTIVE,
    DISABLED,
    INVALID
}
