/*
 * Maps framing error codes 1 to 3 onto constants that each carry a negative storage value; 0 and
 * any other code fall back to GENERAL_FRAMING_ERROR (-20).
 */
package com.brarera.iqos.reader.protocol.framing;

public enum FramingError {
	
	GENERAL_FRAMING_ERROR(-20),
	BAD_PAYLOAD_CRC(-21), 
	INCOMPLETE_MESSAGE(-22),
	CORRUPTED_HOP_COUNT_VALUE(-23);
	
	private final int storageValue;

	FramingError(final int type) {
		storageValue = type;
	}

	public int getStorageValue() {
		return storageValue;
	}
	
	public static FramingError fromCode(int code) {
		switch (code) {
		case 1:
			return BAD_PAYLOAD_CRC;
		case 2:
			return INCOMPLETE_MESSAGE;
		case 3:
			return CORRUPTED_HOP_COUNT_VALUE;
		default:
			return GENERAL_FRAMING_ERROR;
		}
	}
}
