/*
 * Parses the holder status characteristic once, at construction, into a state byte and an optional
 * battery level carried as a ReaderState. HolderState.fromStatus later reduces the state byte to
 * an enum.
 */
package com.brarera.iqos.reader.holder;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import com.brarera.iqos.reader.session.ReaderState;

/**
 * Holder status characteristic: byte 0 is the holder state (0 out of the charger, 1 charging,
 * 2 charged), byte 1 the holder battery level in percent when present.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class HolderStatus extends ReaderState {

    public static final int STATE_EJECTED = 0;
    public static final int STATE_CHARGING = 1;
    public static final int STATE_READY = 2;

    private final int state;
    private final Integer batteryLevel;

    public HolderStatus(BluetoothGattCharacteristic characteristic) {
        // getIntValue reads the characteristic's cached value at this moment, so later changes to
        // the characteristic do not alter this object. The value needs at least one byte, because
        // a missing state cannot be unboxed into an int.
        state = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        // getIntValue returns null for an offset past the end, so the level is null when the value
        // is only one byte long.
        batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
    }

    public int getState() {
        return state;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public String toString() {
        return "HolderStatus{state=" + state + ", batteryLevel=" + batteryLevel + "}";
    }
}
