/*
 * Requests and decodes the charger conversion factor. newReadRequest returns a frame built from
 * the read request type's stock header, and the public constructor parses a response whose payload
 * MessageFrame has already extracted. A response must carry at least four payload bytes, though
 * only the first two are read; anything shorter or null leaves the factor at zero.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class ChargerConversionFactorMessage extends MessageFrame {
    private static final String logTag = ChargerConversionFactorMessage.class.getSimpleName();

    private int conversionFactor;

    public ChargerConversionFactorMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);

        Log.d(logTag, "Creating Charger Conversation Factor Command Response");
        Log.d(logTag, "Optional message data: " + ByteUtils.toHexString(payload));

        if (payload == null || payload.length < 4) {
            Log.e(logTag, "Invalid optional message data");
            return;
        }

        // Bytes 0 and 1 are combined into one 16-bit value through ByteUtils.
        this.conversionFactor = ByteUtils.bytesToInt16(payload[0], payload[1]);
    }

    private ChargerConversionFactorMessage() {
        super(MessageType.READ_CHARGER_CONVERSATION_FACTOR_REQUEST.getHeaderByteArray(),
                MessageType.READ_CHARGER_CONVERSATION_FACTOR_REQUEST);
    }

    public static ChargerConversionFactorMessage newReadRequest() {
        Log.d(logTag, "Creating Charger Conversation Factor Read Request");
        return new ChargerConversionFactorMessage();
    }

    public int getConversionFactor() {
        return conversionFactor;
    }
}
