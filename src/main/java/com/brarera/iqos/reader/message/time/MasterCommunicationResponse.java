/*
 * Builds a six-byte master-communication write request and wraps the reply, which is only logged,
 * not decoded.
 */
package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class MasterCommunicationResponse extends MessageFrame {

  private static final String TAG = MasterCommunicationResponse.class.getSimpleName();

  public MasterCommunicationResponse(byte[] content, MessageType type) {
    super(content, type);
    Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
  }

  /**
   * The type is fixed to the write request, so any content passed in is sent under that type.
   */
  private MasterCommunicationResponse(byte[] content) {
    super(content, MessageType.WRITE_MASTER_COMMUNICATION_REQUEST);
  }

  public static MasterCommunicationResponse createResetRequest() {
    Log.d(TAG, "Creating Reset Request");

    byte[] content = new byte[6];
    byte[] header = MessageType.WRITE_MASTER_COMMUNICATION_REQUEST.getHeaderByteArray();
    content[0] = header[0];
    content[1] = header[1];
    // Request layout: header in bytes 0-1, a 1 at byte 2, and bytes 3-5 left at zero.
    content[2] = 1;
    return new MasterCommunicationResponse(content);
  }
}
