/*
 * Reads error-log records and builds read and write requests for them, using static state shared
 * by all instances. createReadRequest stores the requested record index in sequenceCounter, and
 * each fully parsed 14-byte reply advances it by one, so getSequenceCounter gives the next index.
 * A reply of one to three bytes that starts with 1 sets the static debugEnabled flag. Requests
 * pass through a private constructor that picks the read or write type from the header bytes.
 */
package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class ErrorLogCommandResponse extends MessageFrame {

  private static final String TAG = ErrorLogCommandResponse.class.getSimpleName();

  /**
   * This counter is static, so one value is shared by every instance and by both factories.
   */
  private static int sequenceCounter = 0;
  private int errorCode;
  private long errorTimestamp;
  private int errorCount;
  private static boolean debugEnabled = false;
  private int warningCount;
  private long debugInfo;

  public ErrorLogCommandResponse(byte[] content, MessageType type) {
    super(content, type);

    if (payload == null || payload.length < 4) {
      if (type.equals(MessageType.WRITE_ERROR_LOG_RESPONSE)) {
        Log.d(TAG, "Creating Error Log Command Write Response");
      } else if (payload != null && payload.length > 0 && payload[0] == 1) {
        debugEnabled = true;
      } else {
        Log.e(TAG, "Invalid optional message data");
      }
      return;
    }

    // A payload of 4 to 13 bytes stops here, which leaves every field at 0 and the counter
    // unchanged.
    if (payload.length < 14) {
      Log.e(TAG, "Invalid optional message data");
      return;
    }

    Log.d(TAG, "Creating Error Log Command Response");

    // Layout: bytes 0-1 hold the code, 2-5 the timestamp, 6-7 the error count, 8-9 the warning
    // count and 10-13 the debug info.
    errorCode = ByteUtils.bytesToInt16(payload[0], payload[1]);
    errorTimestamp =
        ByteUtils.bytesToLong32(payload[2], payload[3], payload[4], payload[5]);
    errorCount = ByteUtils.bytesToInt16(payload[6], payload[7]);
    warningCount = ByteUtils.bytesToInt16(payload[8], payload[9]);
    debugInfo =
        ByteUtils.bytesToLong32(payload[10], payload[11], payload[12], payload[13]);

    // Advances the record index, wrapping after the 16-bit maximum
    if (sequenceCounter < 0xFFFF) {
      sequenceCounter++;
    } else {
      sequenceCounter = 0;
    }
  }

  private ErrorLogCommandResponse(byte[] content) {
    super(content, requestTypeOf(content));
  }

  /**
   * The method is static so it can run inside the super(...) call. The content needs at least two
   * bytes, and any header other than the write header yields the read type.
   */
  private static MessageType requestTypeOf(byte[] content) {
    byte[] writeHeader = MessageType.WRITE_ERROR_LOG_REQUEST.getHeaderByteArray();
    return content[0] == writeHeader[0] && content[1] == writeHeader[1]
        ? MessageType.WRITE_ERROR_LOG_REQUEST
        : MessageType.READ_ERROR_LOG_REQUEST;
  }

  /**
   * @return read request
   */
  public static ErrorLogCommandResponse createReadRequest(int recordIndex) {
    sequenceCounter = recordIndex;

    Log.d(TAG, "Creating Error Log Read Request recordIndex=" + recordIndex);

    byte[] content = new byte[6];
    System.arraycopy(
        MessageType.READ_ERROR_LOG_REQUEST.getHeaderByteArray(), 0, content, 0, 2);
    // The frame has 6 bytes: the header, the two-byte record index at bytes 2-3, then zeros.
    System.arraycopy(ByteUtils.intToBytes16(recordIndex), 0, content, 2, 2);
    return new ErrorLogCommandResponse(content);
  }

  public static ErrorLogCommandResponse createWriteRequest(ErrorLogLevel logLevel) {
    Log.d(TAG, "Creating Error Log Write Request");

    byte[] content = new byte[6];
    byte[] header = MessageType.WRITE_ERROR_LOG_REQUEST.getHeaderByteArray();
    content[0] = header[0];
    content[1] = header[1];
    // Only the first byte of the two-byte encoding is copied, into byte 2; bytes 3-5 stay zero.
    System.arraycopy(ByteUtils.intToBytesTwo(logLevel.getValueCode()), 0, content, 2, 1);
    return new ErrorLogCommandResponse(content);
  }

  public static int getSequenceCounter() {
    return sequenceCounter;
  }

  public static void setSequenceCounter(int sequenceCounter) {
    ErrorLogCommandResponse.sequenceCounter = sequenceCounter;
  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public long getErrorTimestamp() {
    return errorTimestamp;
  }

  public void setErrorTimestamp(long errorTimestamp) {
    this.errorTimestamp = errorTimestamp;
  }

  public int getErrorCount() {
    return errorCount;
  }

  public void setErrorCount(int errorCount) {
    this.errorCount = errorCount;
  }

  public int getWarningCount() {
    return warningCount;
  }

  public void setWarningCount(int warningCount) {
    this.warningCount = warningCount;
  }

  public long getDebugInfo() {
    return debugInfo;
  }

  public void setDebugInfo(long debugInfo) {
    this.debugInfo = debugInfo;
  }

  public enum ErrorLogLevel {
    ONLY_ERRORS(0), ERRORS_AND_WARNINGS(1), ERRORS_WARNINGS_DEBUG_INFORMATION(2);

    private int valueCode;

    private ErrorLogLevel(int valueCode) {
      this.valueCode = valueCode;
    }

    /**
     * Any code other than 0, 1 or 2 falls back to ONLY_ERRORS.
     */
    public static ErrorLogLevel fromValueCode(int value) {
      switch (value) {
        case 0:
          return ONLY_ERRORS;
        case 1:
          return ERRORS_AND_WARNINGS;
        case 2:
          return ERRORS_WARNINGS_DEBUG_INFORMATION;
        default:
          return ONLY_ERRORS;
      }
    }

    public int getValueCode() {
      return valueCode;
    }
  }
}
