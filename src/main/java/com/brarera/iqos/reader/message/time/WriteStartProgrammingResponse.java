package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class WriteStartProgrammingResponse extends MessageFrame {

  private static final String TAG = WriteStartProgrammingResponse.class.getSimpleName();

  private Integer resultCode;

  /**
   * Creates WriteStartProgrammingResponse.
   * @param content - byte array for writing command
   * @param type - type of message
   */
  public WriteStartProgrammingResponse(byte[] content, MessageType type) {
    super(content, type);

    // Any frame of 4 or more bytes is treated as an error, with the result code at byte 3. Shorter
    // frames mean success.
    if (totalLength >= 4) {
      resultCode = (int) (content[3] & 0xFF);
      Log.e(TAG, "Creating Write Error Response. Result: " + resultCode);
    } else {
      Log.d(TAG, "Creating Write Success Response");
    }
  }

  /**
   * Creates WriteStartProgrammingResponse.
   * @param content - byte array for writing command
   */
  private WriteStartProgrammingResponse(byte[] content) {
    super(content, MessageType.WRITE_START_PROGRAMMING_REQUEST);
  }

  /** Creates write start programming request.
   * @param bytes data to send after the header
   * @return {@link WriteStartProgrammingResponse}
   */
  public static WriteStartProgrammingResponse createWriteRequest(byte[] bytes) {
    Log.d(TAG, "Creating Write Request");
    // The 26-byte frame holds 2 header bytes plus up to 24 data bytes. More than 24 throws
    // IndexOutOfBoundsException.
    byte[] content = new byte[26];
    // 2 bytes reserved for header.
    byte[] header = MessageType.WRITE_START_PROGRAMMING_REQUEST.getHeaderByteArray();
    System.arraycopy(header, 0, content, 0, 2);
    // Sets request data
    System.arraycopy(bytes, 0,
        content, 2, bytes.length);
    WriteStartProgrammingResponse request = new WriteStartProgrammingResponse(content);
    request.setSequence(1);
    return request;
  }

  /**
   * Valid only after an error response. On success resultCode is null and unboxing it throws
   * NullPointerException.
   */
  public int getResultCode() {
    return resultCode;
  }
}
