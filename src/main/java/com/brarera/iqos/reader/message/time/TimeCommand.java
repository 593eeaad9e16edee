/*
 * Builds read and write request frames for the device time and decodes a read response into a
 * single time value. A write request is the two header bytes followed by the bytes
 * ByteUtils.longToBytes32 produces for the timestamp, and it also keeps the timestamp so getTime
 * answers before any response arrives. Read responses take the value from the first four payload
 * bytes.
 */
package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class TimeCommand extends MessageFrame {
	
	private static final String TAG = TimeCommand.class.getSimpleName();
	
	private long time;

	public TimeCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
		
		final byte optionalMessageData[] = payload;
		// A short payload is expected for a write response, which carries no value; time then
		// stays 0.
		if((optionalMessageData == null) || (optionalMessageData.length < 4)) {
			if(messageType.equals(MessageType.WRITE_TIME_RESPONSE)) {
				Log.d(TAG, "Creating Time Write Response");
			}
			else {
				Log.e(TAG, "Invalid optional message data");
			}
			return;
		}
		
		Log.d(TAG, "Creating Time Read Response");
		
		time = ByteUtils.bytesToLong32(optionalMessageData[0], optionalMessageData[1], optionalMessageData[2], optionalMessageData[3]);
	}
	
	private TimeCommand() {
		super(MessageType.READ_TIME_REQUEST.getHeaderByteArray(), MessageType.READ_TIME_REQUEST);
		
	}

	public static TimeCommand readRequest() {
		Log.d(TAG, "Creating Time Read Request");
		return new TimeCommand();
	}
	
	private TimeCommand(byte[] rawData, long time) {
		super(rawData, MessageType.WRITE_TIME_REQUEST);
		this.time = time;
	}

	public static TimeCommand writeRequest(long timestamp) {
		Log.d(TAG, "Creating Time Write Request");
		byte[] longBytes = ByteUtils.longToBytes32(timestamp);
		// Sized from the encoded timestamp plus two header bytes, so the frame length follows
		// whatever longToBytes32 returns.
		byte[] rawData = new byte[longBytes.length + 2];
		byte[] header = MessageType.WRITE_TIME_REQUEST.getHeaderByteArray();
		rawData[0] = header[0];
		rawData[1] = header[1];
		System.arraycopy(longBytes, 0, rawData, 2, longBytes.length);
		return new TimeCommand(rawData, timestamp);
	}	

	public long getTime() {
		return time;
	}
}
