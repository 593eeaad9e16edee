/*
 * Parses holder usage records sent by the charger and builds header-only read and write requests
 * for them. The public constructor decodes fields only when the payload has at least 13 bytes and
 * its first byte marks format 2. Any other input leaves every field at 0 and only logs. The
 * private constructor, reached through the two factories, sends just the header of the given
 * request type.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class HolderUsageDataResponse extends MessageFrame {
  private static final String TAG = HolderUsageDataResponse.class.getSimpleName();

  private short formatVersion;
  private long totalUsage;
  private long sessionUsage;
  private int recordCount;
  private short flagOne;
  private short flagTwo;

  public HolderUsageDataResponse(byte[] content, MessageType type) {
    super(content, type);
    // Layout for format 2: byte 0 is the version, bytes 1-4 total usage, 5-8 session usage, 9-10
    // record count, and 11 and 12 the two flags, 13 bytes in all.
    if (payload != null && payload.length >= 13) {
      Log.d(TAG, "Create Holder Usage Data Read Response");
      Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
      formatVersion = (short) payload[0];
      if (formatVersion == 2) {
        totalUsage = ByteUtils.bytesToLong32(payload[1], payload[2], payload[3], payload[4]);
        sessionUsage = ByteUtils.bytesToLong32(payload[5], payload[6], payload[7], payload[8]);
        recordCount = ByteUtils.bytesToInt16(payload[9], payload[10]);
        flagOne = (short) payload[11];
        flagTwo = (short) payload[12];
      } else {
        Log.e(TAG, "Unsupported record format version");
      }
    } else if (type.equals(MessageType.WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE)) {
      Log.d(TAG, "Create Holder Usage Data Write Response");
    } else {
      Log.e(TAG, "Invalid optional message data");
    }
  }

  private HolderUsageDataResponse(MessageType type) {
    super(type.getHeaderByteArray(), type);
  }

  public static HolderUsageDataResponse createReadRequest() {
    Log.d(TAG, "Create Holder Usage Data Read Request");
    return new HolderUsageDataResponse(MessageType.READ_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
  }

  public static HolderUsageDataResponse createWriteRequest() {
    Log.d(TAG, "Create Holder Usage Data Write Request");
    return new HolderUsageDataResponse(MessageType.WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
  }

  public short getFormatVersion() {
    return formatVersion;
  }

  public long getTotalUsage() {
    return totalUsage;
  }

  public long getSessionUsage() {
    return sessionUsage;
  }

  public int getRecordCount() {
    return recordCount;
  }

  public short getFlagOne() {
    return flagOne;
  }

  public short getFlagTwo() {
    return flagTwo;
  }
}
