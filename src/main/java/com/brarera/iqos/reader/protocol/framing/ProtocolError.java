/*
 * Maps protocol error codes 2 to 5 onto constants whose storage values run from -11 to -14; codes
 * 0, 1 and any unrecognised code fall back to FRAMING_ERROR (-10), a range separate from the
 * framing errors' -20 to -23.
 */
package com.brarera.iqos.reader.protocol.framing;

public enum ProtocolError {
	
	FRAMING_ERROR(-10),
	UNSUPPORTED_PARAMETER_VALUE(-11), 
	INVALID_CONTENT_IN_OPTIONAL_MESSAGE_DATA(-12),
	UNSUPPORTED_WRITE_REQUEST(-13),
	NO_DEVICE_AT_REQUESTED_HOP_COUNT(-14);
	
	private final int storageValue;

	ProtocolError(final int type) {
		storageValue = type;
	}

	public int getStorageValue() {
		return storageValue;
	}
	
	public static ProtocolError fromCode(int code) {
		switch (code) {
		case 2:
			return UNSUPPORTED_PARAMETER_VALUE;
		case 3:
			return INVALID_CONTENT_IN_OPTIONAL_MESSAGE_DATA;
		case 4:
			return UNSUPPORTED_WRITE_REQUEST;
		case 5:
			return NO_DEVICE_AT_REQUESTED_HOP_COUNT;
		default:
			return FRAMING_ERROR;
		}
	}
}
