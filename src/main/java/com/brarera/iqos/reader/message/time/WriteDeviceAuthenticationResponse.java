package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class WriteDeviceAuthenticationResponse extends MessageFrame {

  private static final String TAG = WriteDeviceAuthenticationResponse.class.getSimpleName();

  private Integer resultCode;
  private byte[] responseData;

  /**
   * Creates WriteDeviceAuthenticationResponse.
   * @param content - byte array for writing command
   * @param type - type of message
   */
  public WriteDeviceAuthenticationResponse(byte[] content, MessageType type) {
    super(content, type);

    // Under 4 bytes means the device sent no data.
    if (totalLength >= 4) {
      // With an ack requested, byte 3 of the raw content is a result code and no response data is
      // read.
      if (isAckRequested()) {
        resultCode = (int) (content[3] & 0xFF);
        Log.e(TAG, "Creating Write Error Response. Result: " + resultCode);
      } else if (totalLength >= 18) {
        responseData = new byte[16];
        System.arraycopy(content, 2, responseData, 0, responseData.length);

      } else {
        Log.e(TAG, "Unknown response format");
      }
    } else {
      Log.w(TAG, "Creating Write Response. No data");
    }
  }

  /**
   * Creates WriteDeviceAuthenticationResponse.
   * @param content - byte array for writing command
   */
  private WriteDeviceAuthenticationResponse(byte[] content) {
    super(content, MessageType.WRITE_DEVICE_AUTHENTICATION_REQUEST);
  }

  /** Creates write device authentication request.
   * @param bytes data to send after the header
   * @return {@link WriteDeviceAuthenticationResponse}
   */
  public static WriteDeviceAuthenticationResponse createWriteRequest(byte[] bytes) {

    Log.d(TAG, "Creating Write Request");
    // The 26-byte frame is 2 header bytes followed by up to 24 data bytes. A shorter array leaves
    // zero padding; a longer one throws IndexOutOfBoundsException.
    byte[] content = new byte[26];

    // 2 bytes reserved for header.
    byte[] header = MessageType.WRITE_DEVICE_AUTHENTICATION_REQUEST.getHeaderByteArray();
    System.arraycopy(header, 0, content, 0, 2);
    // Sets request data
    System.arraycopy(bytes, 0,
        content, 2, bytes.length);
    WriteDeviceAuthenticationResponse request = new WriteDeviceAuthenticationResponse(content);
    request.setSequence(1);
    return request;
  }

  public byte[] getResponseData() {
    return responseData;
  }
}
