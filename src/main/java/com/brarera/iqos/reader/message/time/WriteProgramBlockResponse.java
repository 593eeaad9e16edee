package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class WriteProgramBlockResponse extends MessageFrame {

  private static final String TAG = WriteProgramBlockResponse.class.getSimpleName();

  private Integer resultCode;
  private Integer blockIndex;

  /**
   * Creates WriteProgramBlockResponse.
   * @param content - byte array for writing command
   * @param type - type of message
   */
  public WriteProgramBlockResponse(byte[] content, MessageType type) {
    super(content, type);

    // Six or more bytes carry a result code at byte 3 and a block index at bytes 4 and 5. Shorter
    // frames mean success, and both fields stay null.
    if (totalLength >= 6) {
      resultCode = (int) (content[3] & 0xFF);
      blockIndex = (int) ByteUtils.bytesToInt16(content[4], content[5]);
      Log.d(TAG, "Creating Write Error Response. Result: " + resultCode + ", index: "
          + blockIndex);
    } else {
      Log.w(TAG, "Creating Write Success Response");
    }
  }

  /**
   * Creates WriteProgramBlockResponse.
   * @param content - byte array for writing command
   */
  private WriteProgramBlockResponse(byte[] content) {
    super(content, MessageType.WRITE_PROGRAM_BLOCK_REQUEST);
  }

  /** Creates write program block request.
   * @param bytes block data to send after the header and block index
   * @return {@link WriteProgramBlockResponse}
   */
  public static WriteProgramBlockResponse createWriteRequest(int blockIndex, byte[] bytes) {

    Log.d(TAG, "Creating Write Request. Block: " + blockIndex);
    // The 26-byte frame is 2 header bytes, a 2-byte block index, then up to 22 data bytes. Longer
    // block data throws IndexOutOfBoundsException.
    byte[] content = new byte[26];

    // 2 bytes reserved for header.
    byte[] header = MessageType.WRITE_PROGRAM_BLOCK_REQUEST.getHeaderByteArray();
    System.arraycopy(header, 0, content, 0, 2);
    System.arraycopy(ByteUtils.intToBytes16(blockIndex), 0, content, 2, 2);
    // Sets block data
    System.arraycopy(bytes, 0,
        content, 4, bytes.length);
    WriteProgramBlockResponse request = new WriteProgramBlockResponse(content);
    request.setSequence(1);
    return request;
  }
  
  /**
   * Both getters unbox their field. After a success response the fields are null, so these getters
   * throw NullPointerException.
   */
  public int getResultCode() {
    return resultCode;
  }
  public int getBlockIndex() {
    return blockIndex;
  }

}
