/*
 * Builds holder-usage frames for the device protocol. Read and write requests carry only the
 * header bytes of their MessageType. Responses are decoded from the payload that MessageFrame
 * extracts. The constructor fills the usage fields only when the payload holds at least 14 bytes.
 * Otherwise the fields keep their defaults of null and zero, and the getters return those values.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.devicestatus.ExperienceInfo;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class HolderUsageCommand extends MessageFrame {
    private static final String TAG = HolderUsageCommand.class.getSimpleName();

    private ExperienceInfo holderUsage;
    private long usageTime;
    private int dailyCount;
    private int sessionCount;
    private int lifetimeCount;


    private HolderUsageCommand(MessageType type) {
        super(type.getHeaderByteArray(), type);
    }

    public static HolderUsageCommand createReadRequest() {
        Log.d(TAG, "Create Holder Usage Data From Holder Read Request");
        HolderUsageCommand command = new HolderUsageCommand(MessageType.READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST);
        // Every request built here starts at sequence 1.
        command.setSequence(1);
        return command;
    }

    public static HolderUsageCommand createWriteRequest() {
        Log.d(TAG, "Create Holder Usage Data From Holder Write Request");
        HolderUsageCommand command = new HolderUsageCommand(MessageType.WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST);
        command.setSequence(1);
        return command;
    }

    public HolderUsageCommand(byte[] data, MessageType type) {
        super(data, type);

        // The length check runs before the type check, so a write response that does carry 14 or
        // more bytes is decoded like a read response.
        if (payload != null && payload.length >= 14) {
            Log.d(TAG, "Create Holder Usage Data From Holder Read Response");
            Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

            // Multi-byte fields are little-endian, with the lowest byte first. For example, bytes
            // 2 to 5 of 10 00 00 00 give a usage time of 16. Only indices 0 to 12 are read.
            this.holderUsage = new ExperienceInfo(payload[0], payload[1]);
            this.usageTime = ByteUtils.bytesToLong32(payload[2], payload[3], payload[4], payload[5]);
            this.dailyCount = ByteUtils.bytesToInt24(payload[6], payload[7], payload[8]);
            this.sessionCount = ByteUtils.bytesToInt16(payload[9], payload[10]);
            this.lifetimeCount = ByteUtils.bytesToInt16(payload[11], payload[12]);

        } else if (type.equals(MessageType.WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE)) {
            Log.d(TAG, "Create Holder Usage Data From Holder Write Response");

        } else {
            Log.e(TAG, "Invalid optional message data");
        }
    }

    public ExperienceInfo getHolderUsage() {
        return holderUsage;
    }

    public long getUsageTime() {
        return usageTime;
    }

    public int getDailyCount() {
        return dailyCount;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public int getLifetimeCount() {
        return lifetimeCount;
    }
}
