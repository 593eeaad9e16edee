/*
 * Builds a fixed write request for the charger system status type. It has no parsed fields, so the
 * public constructor only hands the frame to MessageFrame.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class ChargerCleanWriteMessage extends MessageFrame {
    private static final String logTag = ChargerCleanWriteMessage.class.getSimpleName();

    public ChargerCleanWriteMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);
    }


    public static ChargerCleanWriteMessage newCleanWriteRequest() {
        Log.d(logTag, "Creating Clean Write Request to Charger");

        // Six-byte header: the type's first two bytes, then 0x01 and 0x04 in bytes 2 and 3, with
        // bytes 4 and 5 left at zero.
        byte[] headerByteArray = new byte[6];

        byte[] typeData = MessageType.WRITE_CHARGER_SYSTEM_STATUS_REQUEST.getHeaderByteArray();

        headerByteArray[0] = typeData[0];
        headerByteArray[1] = typeData[1];

        headerByteArray[2] = 0x01;

        headerByteArray[3] = 0x04;

        return new ChargerCleanWriteMessage(headerByteArray, MessageType.WRITE_CHARGER_SYSTEM_STATUS_REQUEST);
    }
}
