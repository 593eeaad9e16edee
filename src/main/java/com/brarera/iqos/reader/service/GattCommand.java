/*
 * Holds one GATT operation: the characteristic, the kind of operation and, for a write, the bytes
 * to send. Equality and hashing look at the characteristic object's identity, the type and the
 * byte content, so a repeated command compares equal to the first.
 */
package com.brarera.iqos.reader.service;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import java.util.Arrays;

/**
 * One GATT operation on a characteristic, with the bytes to write for WRITE.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattCommand {

    public enum CommandType {
        READ,
        WRITE,
        NOTIFY,
        DISABLE_NOTIFICATIONS
    }

    private final BluetoothGattCharacteristic characteristic;
    private final CommandType type;
    /**
     * Null when the two-argument constructor is used.
     */
    private final byte[] values;

    public GattCommand(BluetoothGattCharacteristic characteristic, CommandType type) {
        this(characteristic, type, null);
    }

    public GattCommand(BluetoothGattCharacteristic characteristic, CommandType type, byte[] values) {
        this.characteristic = characteristic;
        this.type = type;
        this.values = values;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public CommandType getType() {
        return type;
    }

    public byte[] getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GattCommand)) {
            return false;
        }
        GattCommand that = (GattCommand) o;
        // Characteristics compare by identity, not by UUID, so two characteristic objects with one
        // UUID give unequal commands; values compare by content, and two null arrays are equal.
        return characteristic == that.characteristic && type == that.type && Arrays.equals(values, that.values);
    }

    @Override
    public int hashCode() {
        // The identity hash matches the identity comparison in equals; a null type or null values
        // each add 0.
        return 31 * (31 * System.identityHashCode(characteristic) + (type != null ? type.hashCode() : 0)) + Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return "GattCommand{" + type + " " + (characteristic != null ? characteristic.getUuid() : null) + "}";
    }
}
