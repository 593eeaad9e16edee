/*
 * Builds read and write request frames for the extended haptic profile and wraps response frames
 * received for it. Requests come from the static readRequest and writeRequest methods; responses
 * go through the public two-argument constructor, which only checks and logs the inherited payload
 * and keeps no decoded fields. A write request packs each TimeOption into one byte after the two
 * header bytes and a zero byte.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.message.time.option.TimeOption;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

import java.util.List;

public class ExtendedHapticProfileCommand extends MessageFrame {
	
	private static final String TAG = ExtendedHapticProfileCommand.class.getSimpleName();
	
	public ExtendedHapticProfileCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
		
		final byte optionalMessageData[] = payload;
		// A payload shorter than four bytes is the expected shape of a write response, which
		// carries no data, and is logged as an error for any other message type; nothing is parsed
		// in either case.
		if((optionalMessageData == null) || (optionalMessageData.length < 4)) {
			if(messageType.equals(MessageType.WRITE_EXTENDED_HAPTIC_PROFILE_RESPONSE)) {
				Log.d(TAG, "Creating Extended Haptic Profile Command Write Response");
			}
			else {
				Log.e(TAG, "Invalid optional message data");
			}
			return;
		}
		
		Log.d(TAG, "Creating Extended Haptic Profile Command Response");
	}
	
	private ExtendedHapticProfileCommand() {
		// The raw frame is just the header bytes of the read request type, since a read request
		// carries no payload.
		super(MessageType.READ_EXTENDED_HAPTIC_PROFILE_REQUEST.getHeaderByteArray(), MessageType.READ_EXTENDED_HAPTIC_PROFILE_REQUEST);
	}

	public static ExtendedHapticProfileCommand readRequest() {
		Log.d(TAG, "Creating Extended Haptic Profile Command Read Request");
		return new ExtendedHapticProfileCommand();
	}
	
	/*
	 * Each time option byte after the header:
	 * +------------+-------------+
	 * | Bit: 7     | Bits: 6..0  |
	 * +------------+-------------+
	 * | flag       | value       |
	 * +------------+-------------+
	 */
	public ExtendedHapticProfileCommand(byte[] rawData) {
		super(rawData, MessageType.WRITE_EXTENDED_HAPTIC_PROFILE_REQUEST);
	}	

	public static ExtendedHapticProfileCommand writeRequest(List<TimeOption> timeOptions) {
		Log.d(TAG, "Creating Extended Haptic Profile Command Write Request");
		// Sixteen bytes hold the two header bytes, one zero byte and up to 13 encoded options;
		// unused trailing bytes stay zero, and a list of more than 13 options throws
		// ArrayIndexOutOfBoundsException.
		byte[] rawData = new byte[16];
		byte[] header = MessageType.WRITE_EXTENDED_HAPTIC_PROFILE_REQUEST.getHeaderByteArray();
		rawData[0] = header[0];
		rawData[1] = header[1];
		rawData[2] = 0;
		int index = 3;
		for (TimeOption timeOption : timeOptions) {
			// Example: an option with flag true and value 5 encodes as 0x80 | 0x05 = 0x85.
			rawData[index] = ByteUtils.intToByte(timeOption.encode());
			index++;
		}
		ExtendedHapticProfileCommand command = new ExtendedHapticProfileCommand(rawData);
		command.setSequence(1);
		
		return command;
	}	
}
