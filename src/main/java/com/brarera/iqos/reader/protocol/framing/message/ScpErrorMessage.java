/*
 * Parses an error frame's payload into a protocol error and, only for a framing error, a framing
 * error code. isFatal separates the expected missing-holder case from every other error.
 */
package com.brarera.iqos.reader.protocol.framing.message;

import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.FramingError;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.protocol.framing.ProtocolError;

/**
 * An error frame (header bit 5 set) of no known type. Payload byte 0 is the protocol error code;
 * for a framing error (code 1) byte 1 is the framing error code.
 */
public class ScpErrorMessage extends MessageFrame implements Message {

    private ProtocolError protocolError;
    private FramingError framingError;

    public ScpErrorMessage(byte[] data, MessageType type) {
        super(data, type);
        // An empty payload leaves both errors null.
        if (payload.length > 0) {
            protocolError = ProtocolError.fromCode(payload[0] & 0xFF);
            if (protocolError == ProtocolError.FRAMING_ERROR) {
                // With a one-byte payload there is no second byte, so the framing code defaults to
                // 0.
                framingError = FramingError.fromCode(payload.length > 1 ? payload[1] & 0xFF : 0);
            }
        }
    }

    /**
     * A missing holder (no device at the requested hop count) is expected when the holder is out
     * of the charger; every other error is fatal.
     */
    public boolean isFatal() {
        // A null protocol error, which comes from an empty payload, also counts as fatal because
        // it differs from the missing-holder code.
        return protocolError != ProtocolError.NO_DEVICE_AT_REQUESTED_HOP_COUNT;
    }

    @Override
    public FramingError getFramingError() {
        return framingError;
    }

    @Override
    public ProtocolError getProtocolError() {
        return protocolError;
    }
}
