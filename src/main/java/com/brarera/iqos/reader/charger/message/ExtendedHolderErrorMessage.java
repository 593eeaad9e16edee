/*
 * Decodes an extended holder error response. At least four payload bytes are needed; the first
 * byte becomes the error code, and the second is kept as the error value only when that code is
 * 0x03. Any other code leaves errorValue at zero, and a short or null payload leaves both fields
 * at zero.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class ExtendedHolderErrorMessage extends MessageFrame {
    private static final String logTag = ExtendedHolderErrorMessage.class.getSimpleName();

    private int errorCode;
    private int errorValue;

    public ExtendedHolderErrorMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);

        if (payload == null || payload.length < 4) {
            Log.e(logTag, "Invalid optional message data");
            return;
        }

        Log.d(logTag, "Create ERROR Extended Holder Usage Data Read Response");
        Log.d(logTag, "Optional message data: " + ByteUtils.toHexString(payload));

        // Signed widening: bytes 0x80 and above become negative codes.
        this.errorCode = payload[0];

        if (errorCode == 0x03) {
            this.errorValue = payload[1];
        } else {
            Log.d(logTag, "Unknown error value");
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorValue() {
        return errorValue;
    }
}
