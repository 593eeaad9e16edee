/*
 * Decodes an epoch reply into a 16-bit counter plus major and minor bytes, and builds the read
 * request, which is only the read-epoch header. Payloads shorter than four bytes leave all three
 * values at 0.
 */
package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class EpochReadResponse extends MessageFrame {

  private static final String TAG = EpochReadResponse.class.getSimpleName();

  private int epochCounter;
  private int epochMajor;
  private int epochMinor;

  /**
   * Creates EpochReadResponse.
   * @param content - byte array of the message
   * @param type - type of message
   */
  public EpochReadResponse(byte[] content, MessageType type) {
    super(content, type);
    Log.d(TAG, "Creating Epoch Read Response");
    Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

    if (payload == null || payload.length < 4) {
      Log.e(TAG, "Invalid optional message data");
      return;
    }

    epochCounter = ByteUtils.bytesToInt16(payload[0], payload[1]);
    // There is no 0xFF mask here, so major and minor keep the byte's sign, with range -128..127;
    // 0xC8 would read as -56.
    epochMajor = payload[2];
    epochMinor = payload[3];
  }

  /**
   * Used only by createReadRequest; the frame holds the header alone.
   */
  private EpochReadResponse() {
    super(MessageType.READ_EPOCH_REQUEST.getHeaderByteArray(), MessageType.READ_EPOCH_REQUEST);
  }

  /**
   * @return request with read command to retrieve epoch info
   */
  public static EpochReadResponse createReadRequest() {
    Log.d(TAG, "Creating Epoch Read Request");
    return new EpochReadResponse();
  }

  public int getEpochCounter() {
    return epochCounter;
  }

  public int getEpochMajor() {
    return epochMajor;
  }

  public int getEpochMinor() {
    return epochMinor;
  }
}
