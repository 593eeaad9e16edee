/*
 * Common view of an SCP error frame, giving its protocol error and its framing error, either of
 * which may be null.
 */
package com.brarera.iqos.reader.protocol.framing.message;

import com.brarera.iqos.reader.protocol.framing.FramingError;
import com.brarera.iqos.reader.protocol.framing.ProtocolError;

/**
 * A received frame that reports an SCP error; either value may be null.
 */
public interface Message {

    FramingError getFramingError();

    ProtocolError getProtocolError();
}
