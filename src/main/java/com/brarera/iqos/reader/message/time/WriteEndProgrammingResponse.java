package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class WriteEndProgrammingResponse extends MessageFrame {

  private static final String TAG = WriteEndProgrammingResponse.class.getSimpleName();

  private Integer resultCode;

  /**
   * Creates WriteEndProgrammingResponse.
   * @param content - byte array for writing command
   * @param type - type of message
   */
  public WriteEndProgrammingResponse(byte[] content, MessageType type) {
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
   * Creates WriteEndProgrammingResponse.
   * @param content - byte array for writing command
   */
  private WriteEndProgrammingResponse(byte[] content) {
    super(content, MessageType.WRITE_END_PROGRAMMING_REQUEST);
    
  }

  /** Creates write end programming request.
   * @param bytes data to send after the header
   * @return {@link WriteEndProgrammingResponse}
   */
  public static WriteEndProgrammingResponse createWriteRequest(byte[] bytes) {

    Log.d(TAG, "Creating Write Request");
    // The 26-byte frame holds the header plus up to 24 data bytes. More than 24 throws
    // IndexOutOfBoundsException.
    byte[] content = new byte[26];

    // 2 bytes reserved for header.
    byte[] header = MessageType.WRITE_END_PROGRAMMING_REQUEST.getHeaderByteArray();
    System.arraycopy(header, 0, content, 0, 2);
    // Sets request data
    System.arraycopy(bytes, 0,
        content, 2, bytes.length);
    WriteEndProgrammingResponse request = new WriteEndProgrammingResponse(content);
    request.setSequence(1);
    return request;
  }

  /**
   * Valid only after an error response. Otherwise resultCode is null and unboxing it throws
   * NullPointerException.
   */
  public int getResultCode() {
    return resultCode;
  }
}
