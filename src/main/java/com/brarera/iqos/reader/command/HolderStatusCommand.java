/*
 * Builds the holder status read request and decodes a response into a status code, a sensor value
 * and a counter. isCleaning decides from the status code alone and logs the sensor value in
 * binary.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class HolderStatusCommand extends MessageFrame {
	
	private static final String TAG = HolderStatusCommand.class.getSimpleName();
	
	private int statusCode;
	private int sensorValue;
	private int counter;

	public HolderStatusCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		Log.d(TAG, "Creating Read Response");
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
		
		final byte optionalMessageData[] = payload;
		if((optionalMessageData == null) || (optionalMessageData.length < 4)) {
			Log.e(TAG, "Invalid optional message data");
			return;
		}
		
		// The first payload byte is sign-extended; only the value 0x32 matters to isCleaning.
		statusCode = optionalMessageData[0];
		// Combines payload bytes 0 and 1, so it includes the same byte stored in statusCode.
		sensorValue = ByteUtils.bytesToInt16(optionalMessageData[0],optionalMessageData[1]);
        counter = ByteUtils.bytesToInt16(optionalMessageData[2], optionalMessageData[3]);
	}

	private HolderStatusCommand() {
		super(MessageType.READ_HOLDER_STATUS_REQUEST.getHeaderByteArray(), MessageType.READ_HOLDER_STATUS_REQUEST);
	}

	public static HolderStatusCommand readRequest() {
		Log.d(TAG, "Creating Read Request");
		HolderStatusCommand holderStatusCommand = new HolderStatusCommand();
		holderStatusCommand.setSequence(1);
		return holderStatusCommand;
	}

	public boolean isCleaning() {
		Log.i(TAG, "IsCleaning:"+Integer.toBinaryString(sensorValue));

		// True only when the first payload byte was 0x32 (decimal 50); a short payload leaves
		// statusCode 0 and gives false.
		return statusCode == 0x32;
	}
}
