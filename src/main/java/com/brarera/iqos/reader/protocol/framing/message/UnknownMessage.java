/*
 * Keeps a frame of an unhandled type as a plain MessageFrame, with its header fields and payload
 * and no parsing of its own.
 */
package com.brarera.iqos.reader.protocol.framing.message;

import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

/**
 * A frame whose header matches no handled type; only the header fields and payload are kept.
 */
public class UnknownMessage extends MessageFrame {

    public UnknownMessage(byte[] data, MessageType type) {
        super(data, type);
    }
}
