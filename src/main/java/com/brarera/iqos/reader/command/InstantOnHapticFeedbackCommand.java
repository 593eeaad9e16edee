/*
 * Builds and decodes instant-on haptic feedback frames. A read request carries just the header
 * bytes. A write request packs one byte per TimeOption after the two header bytes. Responses are
 * only logged by their payload length and type; no fields are decoded.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.message.time.option.TimeOption;

import java.util.List;

public class InstantOnHapticFeedbackCommand extends MessageFrame {
    private static final String TAG = InstantOnHapticFeedbackCommand.class.getSimpleName();

    public InstantOnHapticFeedbackCommand(byte[] data, MessageType type) {
        super(data, type);
        Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
        // Payloads of 4 or more bytes are logged as a response but not parsed.
        if (payload != null && payload.length >= 4) {
            Log.d(TAG, "Creating Instant On Haptic Feedback Command Response");
        } else if (type.equals(MessageType.WRITE_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE)) {
            Log.d(TAG, "Creating Instant On Haptic Feedback Command Write Response");
        } else {
            Log.e(TAG, "Invalid optional message data");
        }
    }

    /**
     * The header bytes of the read request type also serve as the frame data, so the request
     * carries no payload.
     */
    private InstantOnHapticFeedbackCommand () {
        super(MessageType.READ_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST.getHeaderByteArray(),
                MessageType.READ_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST);
    }

    public InstantOnHapticFeedbackCommand(byte[] data) {
        super(data, MessageType.WRITE_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST);
    }

    public static InstantOnHapticFeedbackCommand createReadRequest() {
        Log.d(TAG, "Creating Instant On Haptic Feedback Command Read Request");
        return new InstantOnHapticFeedbackCommand();
    }

    public static InstantOnHapticFeedbackCommand createWriteRequest(List<TimeOption> options) {
        Log.d(TAG, "Creating Instant On Haptic Feedback Command Write Request");
        // The buffer has 16 bytes, so at most 14 options fit after the header; a 15th would throw
        // ArrayIndexOutOfBoundsException. Slots left unused stay zero.
        byte[] des = new byte[16];
        byte[] header = MessageType.WRITE_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST.getHeaderByteArray();
        des[0] = header[0];
        des[1] = header[1];
        // Each option is encoded into one byte after the two header bytes
        int i = 2;
        for (TimeOption option : options) {
            // intToByte keeps only the low 8 bits of each encoded value.
            des[i] = ByteUtils.intToByte(option.encode());
            i++;
        }
        InstantOnHapticFeedbackCommand cmd = new InstantOnHapticFeedbackCommand(des);
        cmd.setSequence(1);
        return cmd;
    }
}
