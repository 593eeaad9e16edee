/*
 * Builds the holder detailed system error read request and decodes the response into one error
 * value held in a long. hasErrors reports whether that value is nonzero.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class HolderDetailedSystemErrorCommand extends MessageFrame {
	
	private static final String TAG = HolderDetailedSystemErrorCommand.class.getSimpleName();
	
	private long errors;
	
	private HolderDetailedSystemErrorCommand() {
		super(MessageType.READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST.getHeaderByteArray(), MessageType.READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST);
	}

	public HolderDetailedSystemErrorCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);

		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
		
		final byte optionalMessageData[] = payload;
		// With a missing or short payload errors stays 0, so hasErrors returns false.
		if((optionalMessageData == null) || (optionalMessageData.length < 4)) {
			Log.e(TAG, "Invalid optional message data");
			return;
		}
		
		Log.d(TAG, "Read Response");

		// The four payload bytes are combined by ByteUtils.bytesToLong32 into the error value.
		errors = ByteUtils.bytesToLong32(optionalMessageData[0],
				                         optionalMessageData[1],
				                         optionalMessageData[2],
				                         optionalMessageData[3]);

		Log.d(TAG, "Errors: " + errors);
	}
	
	/**
	 * Any nonzero value counts, e.g. 0x00000004 returns true; individual bits are not interpreted
	 * here.
	 */
	public boolean hasErrors() {
		return errors != 0;
	}

	public static HolderDetailedSystemErrorCommand readRequest() {
		Log.d(TAG, "Creating Holder Detailed System Error Read Request");
		HolderDetailedSystemErrorCommand holderDetailedSystemErrorCommand = new HolderDetailedSystemErrorCommand();
		holderDetailedSystemErrorCommand.setSequence(1);
		
		return holderDetailedSystemErrorCommand;
	}

	public long getErrors() {
		return errors;
	}
}
