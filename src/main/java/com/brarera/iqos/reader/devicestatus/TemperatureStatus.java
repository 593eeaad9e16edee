/*
 * Maps a holder's 2-bit temperature code to one of four values.
 */
package com.brarera.iqos.reader.devicestatus;

/**
 * A holder's 2-bit temperature code from the device status.
 */
public enum TemperatureStatus {
    NORMAL,
    LOW,
    HIGH,
    UNKNOWN;

    public static TemperatureStatus fromCode(int code) {
        switch (code) {
            case 0:
                return NORMAL;
            case 1:
                return LOW;
            case 2:
                return HIGH;
            default:
                // Code 3, and any code outside 0 to 2, gives UNKNOWN.
                return UNKNOWN;
        }
    }
}
