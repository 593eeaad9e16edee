/*
 * Reduces a parsed HolderStatus to one of three states, chosen by its state byte.
 */
package com.brarera.iqos.reader.holder;

public enum HolderState {
    EJECTED,
    CHARGING,
    READY;

    /**
     * Any state code other than charging or charged counts as ejected.
     */
    public static HolderState fromStatus(HolderStatus status) {
        // The status must not be null. State 2 gives READY, and an unlisted code such as 7 gives
        // EJECTED.
        switch (status.getState()) {
            case HolderStatus.STATE_CHARGING:
                return CHARGING;
            case HolderStatus.STATE_READY:
                return READY;
            default:
                return EJECTED;
        }
    }
}
