/*
 * Immutable pair of the two raw charger system status bytes. Only the first has a getter, and both
 * appear in toString.
 */
package com.brarera.iqos.reader.devicestatus;

/**
 * The charger system status, two raw status bytes.
 */
public class SystemStatus {

    private final int first;
    private final int second;

    public SystemStatus(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    @Override
    public String toString() {
        return "SystemStatus{" + first + ", " + second + "}";
    }
}
