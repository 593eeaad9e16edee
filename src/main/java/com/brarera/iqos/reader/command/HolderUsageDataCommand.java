/*
 * Builds the extended holder usage data read request and decodes the response into 24 usage
 * values. Each value is one unsigned payload byte doubled.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class HolderUsageDataCommand extends MessageFrame {
	
	private static final String TAG = HolderUsageDataCommand.class.getSimpleName();
	
	private int[] usage;
	
	private HolderUsageDataCommand() {
		super(MessageType.READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST.getHeaderByteArray(), MessageType.READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST);
	}

	public static HolderUsageDataCommand readRequest() {
		Log.d(TAG, "Creating Extended Holder Usage Data Read Request");
		return new HolderUsageDataCommand();
	}
	
	public HolderUsageDataCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		Log.d(TAG, "Creating  Extended Holder Usage Data Read Response");
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
		
		final byte optionalMessageData[] = payload;
		// Without at least 24 payload bytes usage stays null, so callers of getUsage must handle
		// null.
		if ((optionalMessageData == null) || (optionalMessageData.length < 24)) {
			Log.e(TAG, "Invalid optional message data");
		} else {
			usage = new int[24]; 
			for (int i=0; i<=23; i++) {
				// Masking with 0xFF reads the byte as unsigned before doubling: 0x80 becomes 256,
				// 0xFF becomes 510, and every result is even.
				usage[i] = (optionalMessageData[i]& 0xFF)*2;
			}
		}
	}

	/**
	 * Returns the internal array itself, so changes made by the caller show in this object.
	 */
	public int[] getUsage() {
		return usage;
	}
}
