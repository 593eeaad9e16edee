/*
 * Reads the charger door state. newReadRequest wraps the public no-argument constructor, which
 * frames the door read request type's stock header. The two-argument constructor decodes a
 * response payload. A null payload or one under five bytes is logged and leaves doorValue at zero
 * and doorOpen false.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class ChargerDoorMessage extends MessageFrame {
    private static final String logTag = ChargerDoorMessage.class.getSimpleName();

    private long doorValue;
    private boolean doorOpen;

    public ChargerDoorMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);
        Log.d(logTag, "Optional message data: " + ByteUtils.toHexString(payload));

        // five bytes are read below: a 32-bit value and a flag byte
        if (payload == null || payload.length < 5) {
            Log.e(logTag, "Invalid optional message data");
            return;
        }

        Log.d(logTag, "Creating Charger Door Read Response");
        // The four bytes become one 32-bit value held in a long, then bit 0 of byte 4 sets
        // doorOpen.
        this.doorValue = ByteUtils.bytesToLong32(payload[0], payload[1], payload[2], payload[3]);
        this.doorOpen = ByteUtils.testBit(payload[4], 0);
    }

    public ChargerDoorMessage() {
        super(MessageType.READ_CHARGER_DOOR_REQUEST.getHeaderByteArray(), MessageType.READ_CHARGER_DOOR_REQUEST);
    }

    public static ChargerDoorMessage newReadRequest() {
        Log.d(logTag, "Creating Charger Door Read Request");
        return new ChargerDoorMessage();
    }

    public long getDoorValue() {
        return doorValue;
    }

    public boolean isDoorOpen() {
        return doorOpen;
    }
}
