/*
 * Builds read and write request frames for the holder battery charging current limit and decodes
 * the limit from a read response. The write request is six bytes: the two header bytes, the limit
 * as a two-byte value, then two zero bytes. The response constructor reads the limit back from the
 * first two payload bytes.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class HolderBatteryChargingLimitCommand extends MessageFrame {
	
	private static final String TAG = HolderBatteryChargingLimitCommand.class.getSimpleName();
	
	private int limit;

	public HolderBatteryChargingLimitCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		
		final byte optionalMessageData[] = payload;

		// A short payload is normal for a write response; limit then stays 0.
		if((optionalMessageData == null) || (optionalMessageData.length < 4)) {
			if(messageType.equals(MessageType.WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE)) {
				Log.d(TAG, "Creating Holder Battery Charging Current Limit Command Write Response");
			}
			else {
				Log.e(TAG, "Invalid optional message data");
			}
			return;
		}
		
		Log.d(TAG, "Creating Holder Battery Charging Current Limit Command Response");
		
		limit = ByteUtils.bytesToInt16(optionalMessageData[0], optionalMessageData[1]);
	}

	public HolderBatteryChargingLimitCommand() {
		super(MessageType.READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST.getHeaderByteArray(), MessageType.READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST);
	}

	public static HolderBatteryChargingLimitCommand writeRequest(int limit) {
		Log.d(TAG, "Creating Haptic Profile With Config Write Request");
		byte[] rawData = new byte[6];
		byte[] header = MessageType.WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST.getHeaderByteArray();
		rawData[0] = header[0];
		rawData[1] = header[1];
		// The limit occupies bytes 2 and 3; bytes 4 and 5 keep the zero they got when the array
		// was allocated.
		System.arraycopy(ByteUtils.intToBytesTwo(limit), 0, rawData, 2, 2);
		HolderBatteryChargingLimitCommand command = new HolderBatteryChargingLimitCommand(rawData, MessageType.WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST);
		command.setSequence(1);
		
		return command;
	}
	
	/**
	 * Returns a new read request with sequence 1; the instance it is called on is not modified.
	 */
	public HolderBatteryChargingLimitCommand readRequest() {
		HolderBatteryChargingLimitCommand command = new HolderBatteryChargingLimitCommand();
		command.setSequence(1);
		
		return command;
	}	

	public int getLimit() {
		return limit;
	}
}
