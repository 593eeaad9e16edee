/*
 * Reads and writes a serial number made of three 16-bit parts and a 32-bit number. Read requests
 * are bare headers; the holder variant differs from the charger one only by sequence 1. A read
 * reply with at least ten payload bytes fills all four fields, while a write reply or a short one
 * leaves them at 0. Write requests encode the values into a 16-byte frame and also keep them on
 * the object.
 */
package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class SerialNumberResponse extends MessageFrame {

  private static final String TAG = SerialNumberResponse.class.getSimpleName();

  private int serialPart1;
  private int serialPart2;
  private int serialPart3;
  private long serialNumber;

  private SerialNumberResponse() {
    super(MessageType.READ_SERIAL_NUMBER_REQUEST.getHeaderByteArray(), 
        MessageType.READ_SERIAL_NUMBER_REQUEST);
  }
  
  /**
   * Creates SerialNumberResponse.
   * @param content - byte array of the message
   * @param type - type of message
   */
  public SerialNumberResponse(byte[] content, MessageType type) {
    super(content, type);
    Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

    // A short or missing payload is logged without error only for a write response; in either case
    // the fields stay 0.
    if (payload == null || payload.length < 10) {
      if (type.equals(MessageType.WRITE_SERIAL_NUMBER_RESPONSE)) {
        Log.d(TAG, "Creating Serial Number Write Response");
      } else {
        Log.e(TAG, "Invalid optional message data");
      }
      return;
    }

    Log.d(TAG, "Creating Serial Number Read Response");

    // Layout: bytes 0-1, 2-3 and 4-5 are the parts and bytes 6-9 the number; anything past byte 9
    // is ignored.
    serialPart1 = ByteUtils.bytesToInt16(payload[0], payload[1]);
    serialPart2 = ByteUtils.bytesToInt16(payload[2], payload[3]);
    serialPart3 = ByteUtils.bytesToInt16(payload[4], payload[5]);
    serialNumber =
        ByteUtils.bytesToLong32(payload[6], payload[7], payload[8], payload[9]);

  }

  
  /** Creates message frame to read the charger serial number.
   * @return request to read the serial number
   */
  public static SerialNumberResponse createChargerReadRequest() {
    Log.d(TAG, "Creating Serial Number Read Request for Charger");
    return new SerialNumberResponse();
  }

  /** Creates message frame to read the holder serial number.
   * @return request to read the serial number
   */
  public static SerialNumberResponse createHolderReadRequest() {
    Log.d(TAG, "Creating Serial Number Read Request for Holder");
    SerialNumberResponse request = new SerialNumberResponse();
    request.setSequence(1);
    return request;
  }
  
  public static SerialNumberResponse createWriteRequest(int serialPart1, int serialPart2,
      int serialPart3, long serialNumber) {
    Log.d(TAG, "Creating Serial Number Write Request");

    // The frame has 16 bytes: header at 0-1, parts at 2-3, 4-5 and 6-7, number at 8-11, and bytes
    // 12-15 zero.
    byte[] content = new byte[16];
    byte[] header = MessageType.WRITE_SERIAL_NUMBER_REQUEST.getHeaderByteArray();
    content[0] = header[0];
    content[1] = header[1];

    // Each arraycopy below takes only the first two bytes of these encodings and the first four
    // bytes of the longToBytes32 result.
    byte[] part1Bytes = ByteUtils.intToBytesTwo(serialPart1);
    byte[] part2Bytes = ByteUtils.intToBytesTwo(serialPart2);
    byte[] part3Bytes = ByteUtils.intToBytesTwo(serialPart3);
    byte[] serialNumberBytes = ByteUtils.longToBytes32(serialNumber);

    System.arraycopy(part1Bytes, 0,
        content, 2, 2);

    System.arraycopy(part2Bytes, 0,
        content, 4, 2);

    System.arraycopy(part3Bytes, 0,
        content, 6, 2);

    System.arraycopy(serialNumberBytes, 0,
        content, 8, 4);

    return new SerialNumberResponse(content, serialPart1, serialPart2, serialPart3,
        serialNumber);
  }

  /**
   * Stores the given values directly, so the request's getters return them without parsing the
   * frame.
   */
  private SerialNumberResponse(byte[] content, int serialPart1, int serialPart2, int serialPart3,
      long serialNumber) {
    super(content, MessageType.WRITE_SERIAL_NUMBER_REQUEST);

    this.serialPart1 = serialPart1;
    this.serialPart2 = serialPart2;
    this.serialPart3 = serialPart3;
    this.serialNumber = serialNumber;
  }

  public int getSerialPart1() {
    return serialPart1;
  }

  public int getSerialPart2() {
    return serialPart2;
  }

  public int getSerialPart3() {
    return serialPart3;
  }

  public long getSerialNumber() {
    return serialNumber;
  }

}
