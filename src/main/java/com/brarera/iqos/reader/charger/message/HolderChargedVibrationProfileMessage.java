/*
 * Reads and writes the holder charged vibration profile, and through the accepts override applies
 * only to chargers whose software revision VersionUtils accepts. The read request uses the read
 * type's stock header, and newWriteRequest builds a six-byte header from a profile number. The
 * public constructor takes frames of five or more total bytes as read responses, with the profile
 * in header byte 2 and a 16-bit duration in bytes 3 and 4. Shorter frames are treated as write
 * acknowledgements and leave both at zero.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.device.VersionUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

public class HolderChargedVibrationProfileMessage extends MessageFrame {
    private static final String logTag = HolderChargedVibrationProfileMessage.class.getSimpleName();

    private int profile;
    private int duration;

    public HolderChargedVibrationProfileMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);

        if (this.totalLength >= 5) {
            this.profile = headerByteArray[2] & 0xFF;
            this.duration = ByteUtils.bytesToInt16(headerByteArray[3], headerByteArray[4]);

            Log.d(logTag, "Creating Read Response. Profile: " + profile + ", Duration: " + duration);
        } else {
            Log.d(logTag, "Creating Write Response");
        }
    }

    private HolderChargedVibrationProfileMessage() {
        super(MessageType.READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST.getHeaderByteArray(),
                MessageType.READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST);
    }

    private HolderChargedVibrationProfileMessage(byte[] headerByteArray) {
        super(headerByteArray, MessageType.WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST);
    }

    public static HolderChargedVibrationProfileMessage newReadRequest() {
        Log.d(logTag, "Creating Read Request");
        return new HolderChargedVibrationProfileMessage();
    }


    public static HolderChargedVibrationProfileMessage newWriteRequest(int profile) {
        Log.d(logTag, "Creating Write Request");

        byte[] headerByteArray = new byte[6];

        byte[] typeData = MessageType.WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST.getHeaderByteArray();
        System.arraycopy(typeData, 0, headerByteArray, 0, 2);

        // Byte 2 is an on/off switch derived from the profile: 0 or any negative value gives 0,
        // and 1 or more gives 1. The profile itself is also written as 16 bits in bytes 3 and 4,
        // so profile 5 yields 1 followed by the two-byte 5.
        headerByteArray[2] = (byte) (profile < 1 ? 0 : 1);
        System.arraycopy(ByteUtils.intToBytes16(profile), 0, headerByteArray, 3, 2);

        return new HolderChargedVibrationProfileMessage(headerByteArray);
    }

    public int getProfile() {
        return profile;
    }


    public int getDuration() {
        return duration;
    }


    @Override
    public boolean accepts(ChargerDevice chargerDevice) {
        // Called with the connected charger; a revision that VersionUtils rejects makes this
        // message decline that charger.
        return VersionUtils.isSupportedVersion(chargerDevice.getSoftwareRevision());
    }
}
