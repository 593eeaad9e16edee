/*
 * Models the charger capabilities exchange in both directions. The private constructor, reached
 * only through newReadRequest, builds a request frame from the request type's stock header. The
 * public constructor decodes a response after the MessageFrame superclass has split out the
 * payload. Decoding needs at least three payload bytes; a shorter or null payload leaves the value
 * at zero and the flag false.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class ChargerCapabilitiesMessage extends MessageFrame {
    private static final String logTag = ChargerCapabilitiesMessage.class.getSimpleName();

    private int capabilityValue;
    private boolean enabled;

    public ChargerCapabilitiesMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);

        Log.d(logTag, "Creating Charger Capabilities Read Response");
        Log.d(logTag, "Optional message data: " + ByteUtils.toHexString(payload));

        if (payload == null || payload.length < 3) {
            Log.e(logTag, "Invalid optional message data");
            return;
        }

        // Payload bytes 0 and 1 form one 16-bit value; bit 0 of byte 2 gives the flag.
        this.capabilityValue = ByteUtils.bytesToInt16(payload[0], payload[1]);
        this.enabled = ByteUtils.testBit(payload[2], 0);
    }

    private ChargerCapabilitiesMessage() {
        super(MessageType.READ_CHARGER_CAPABILITIES_REQUEST.getHeaderByteArray(), MessageType.READ_CHARGER_CAPABILITIES_REQUEST);
    }

    public static ChargerCapabilitiesMessage newReadRequest() {
        Log.d(logTag, "Creating Charger Capabilities Read Request");
        return new ChargerCapabilitiesMessage();
    }

    public int getCapabilityValue() {
        return capabilityValue;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
