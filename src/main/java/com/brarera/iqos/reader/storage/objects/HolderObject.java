/*
 * Persists a holder as a Realm row keyed by its numeric device number, together with a serial
 * number string and a creation timestamp. Equality and hash code rest only on the device number,
 * matching the primary key, so two objects with the same number compare equal whatever their other
 * fields hold.
 */
package com.brarera.iqos.reader.storage.objects;

import com.brarera.iqos.reader.device.ByteUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HolderObject extends RealmObject {

    @PrimaryKey
    private long deviceNumber;

    private String holderSerialNumber;
    private long creationTimeStamp;

    public HolderObject() {
    }

    public long getDeviceNumber() {
        return deviceNumber;
    }

    /**
     * Builds "0x" plus four two-digit uppercase hex bytes from ByteUtils.longToBytes32, printing
     * index 3 first and index 0 last; %02X prints a negative byte as its unsigned value, so -1
     * becomes FF.
     */
    public String getDeviceNumberString() {
        byte[] bytes = ByteUtils.longToBytes32(deviceNumber);
        return "0x" +
                        String.format("%02X", bytes[3]) +
                        String.format("%02X", bytes[2]) +
                        String.format("%02X", bytes[1]) +
                        String.format("%02X", bytes[0]);
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    @Override
    public String toString() {
        return "HolderObject{" +
                ", deviceNumber=" + deviceNumber +
                ", creationTimeStamp=" + creationTimeStamp +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HolderObject that = (HolderObject) o;

        return deviceNumber == that.deviceNumber;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same result as Long.hashCode, so equal
        // device numbers give equal hashes.
        return (int) (deviceNumber ^ (deviceNumber >>> 32));
    }

    public String getHolderSerialNumber() {
        return holderSerialNumber;
    }

    public void setHolderSerialNumber(String holderSerialNumber) {
        this.holderSerialNumber = holderSerialNumber;
    }
}
