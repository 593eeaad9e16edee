/*
 * Reads and writes the device alarm profile. Requests come from three factories: a read built from
 * the read type's stock header, and enable and disable writes that each build a six-byte header by
 * hand. The public constructor tells responses apart by totalLength. Four or more bytes mean a
 * read response whose profile and duration sit in header bytes 2 and 3. Shorter frames are taken
 * as a write acknowledgement and leave both at zero.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class DeviceAlarmProfileMessage extends MessageFrame {
    /**
     * Profile byte sent by newWriteRequestEnable; 0x1E is 30.
     */
    public static final int DEFAULT_PROFILE = 0x1E;

    private static final String logTag = DeviceAlarmProfileMessage.class.getSimpleName();

    private int profile;
    private int duration;

    public DeviceAlarmProfileMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);

        if (this.totalLength >= 4) {
            // Masked with 0xFF so both values fall in 0 to 255 rather than going negative.
            this.profile = headerByteArray[2] & 0xFF;
            this.duration = headerByteArray[3] & 0xFF;

            Log.d(logTag, "Creating Read Response. Profile: " + profile + ", Duration: " + duration);
        } else {
            Log.d(logTag, "Creating Write Response");
        }
    }

    private DeviceAlarmProfileMessage() {
        super(MessageType.READ_DEVICE_ALARM_PROFILE_REQUEST.getHeaderByteArray(),
                MessageType.READ_DEVICE_ALARM_PROFILE_REQUEST);
    }

    private DeviceAlarmProfileMessage(byte[] headerByteArray) {
        super(headerByteArray, MessageType.WRITE_DEVICE_ALARM_PROFILE_REQUEST);
    }

    public static DeviceAlarmProfileMessage newReadRequest() {
        Log.d(logTag, "Creating Read Request");
        return new DeviceAlarmProfileMessage();
    }

    public static DeviceAlarmProfileMessage newWriteRequestEnable() {
        Log.d(logTag, "Creating Write Request");

        byte[] headerByteArray = new byte[6];

        byte[] typeData = MessageType.WRITE_DEVICE_ALARM_PROFILE_REQUEST.getHeaderByteArray();
        System.arraycopy(typeData, 0, headerByteArray, 0, 2);

        // Byte 2 is set to 1 with the default profile in byte 3; bytes 4 and 5 stay zero.
        headerByteArray[2] = 1;
        headerByteArray[3] = DEFAULT_PROFILE;

        return new DeviceAlarmProfileMessage(headerByteArray);
    }

    public static DeviceAlarmProfileMessage newWriteRequestDisable() {
        Log.d(logTag, "Creating Write Request");

        byte[] headerByteArray = new byte[6];

        byte[] typeData = MessageType.WRITE_DEVICE_ALARM_PROFILE_REQUEST.getHeaderByteArray();
        System.arraycopy(typeData, 0, headerByteArray, 0, 2);

        // Disable writes 0 in byte 2 and 1 in byte 3.
        headerByteArray[2] = 0;
        headerByteArray[3] = 1;

        return new DeviceAlarmProfileMessage(headerByteArray);
    }

    public int getProfile() {
        return profile;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Reflects the last parsed read response; zero, which requests and write responses leave in
     * place, reads as unset.
     */
    public boolean isProfileSet() {
        return getProfile() != 0;
    }
}
