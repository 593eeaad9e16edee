package com.brarera.iqos.reader.session;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * An abstract class holding the charger device storage
 */
public abstract class ReaderState {

    public static boolean isValid(int value, int index) {
        return ByteUtils.testBit(value, index);
    }

    public static int resolveValue(int value, int startIndex, int endIndex) {
        return ByteUtils.extractBits(value, startIndex, endIndex);
    }

    /**
     * Stays null until setStorage is called. ReaderController sets it on listeners and frames to
     * the device key of their controller.
     */
    private ChargerDevice storage;

    public void setStorage(ChargerDevice storage) {
        this.storage = storage;
    }

    public ChargerDevice getStorage() {
        return storage;
    }

    /**
     * Called by the connection after each frame it wrote; nothing by default.
     */
    public void onMessageWritten(MessageType type) {
    }
}
