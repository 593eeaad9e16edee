/*
 * Builds six-byte reset requests and wraps the reset reply, which is only logged. The plain
 * request keeps bytes 2-5 at zero and uses the default sequence. The forced request sets byte 2 to
 * 1 and uses sequence 1.
 */
package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class WriteResetResponse extends MessageFrame {

  private static final String TAG = WriteResetResponse.class.getSimpleName();

  public WriteResetResponse(byte[] content, MessageType type) {
    super(content, type);

    Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
  }

  private WriteResetResponse(byte[] content) {
    super(content, MessageType.WRITE_RESET_REQUEST);
  }

  public static WriteResetResponse createResetRequest() {
    Log.d(TAG, "Creating Reset Request");

    byte[] content = new byte[6];
    byte[] header = MessageType.WRITE_RESET_REQUEST.getHeaderByteArray();
    content[0] = header[0];
    content[1] = header[1];

    return new WriteResetResponse(content);
  }

  public static WriteResetResponse createForcedResetRequest() {
    Log.d(TAG, "Creating Reset Request");

    byte[] content = new byte[6];
    byte[] header = MessageType.WRITE_RESET_REQUEST.getHeaderByteArray();
    content[0] = header[0];
    content[1] = header[1];
    content[2] = 1;

    // Sequence 1 is set only here; createResetRequest keeps whatever sequence MessageFrame
    // assigns.
    WriteResetResponse request = new WriteResetResponse(content);
    request.setSequence(1);
    return request;
  }
}
