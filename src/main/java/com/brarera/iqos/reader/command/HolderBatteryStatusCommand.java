/*
 * Builds the holder battery status read request and decodes a response into a battery level and a
 * battery status. Both are two-byte values from the first four payload bytes; when the payload is
 * missing or shorter, both stay 0 and an error is logged.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class HolderBatteryStatusCommand extends MessageFrame {
	
	private static final String TAG = HolderBatteryStatusCommand.class.getSimpleName();
	
	private int batteryLevel;
	private int batteryStatus;
	
	private HolderBatteryStatusCommand() {
		super(MessageType.READ_HOLDER_BATTERY_STATUS_REQUEST.getHeaderByteArray(), MessageType.READ_HOLDER_BATTERY_STATUS_REQUEST);
	}

	public static HolderBatteryStatusCommand readRequest() {
		Log.d(TAG, "Creating Holder Battery Status Command Read Request");
		HolderBatteryStatusCommand holderBatteryStatusCommand = new HolderBatteryStatusCommand(); 
		holderBatteryStatusCommand.setSequence(1);
		
		return holderBatteryStatusCommand;
	}
	
	public HolderBatteryStatusCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		Log.d(TAG, "Creating Holder Battery Status Command Read Response");
		Log.d(TAG, "Optional Holder Battery Status message data: " + ByteUtils.toHexString(payload));
		
		final byte optionalMessageData[] = payload;
		if((optionalMessageData == null) || (optionalMessageData.length < 4)) {
			Log.e(TAG, "Invalid optional message data");
			return;
		}
		
		// Level comes from payload bytes 0 and 1 and status from bytes 2 and 3, each combined by
		// ByteUtils.bytesToInt16.
		batteryLevel = ByteUtils.bytesToInt16(optionalMessageData[0], optionalMessageData[1]);
		batteryStatus = ByteUtils.bytesToInt16(optionalMessageData[2], optionalMessageData[3]);
	}
	
	public int getBatteryLevel() {
		return batteryLevel;
	}
	
	public int getBatteryStatus() {
		return batteryStatus;
	}
}
