/*
 * Builds the holder life data read request and decodes a response into puff count, session count,
 * total runtime and remaining life. The counts are two-byte values at payload offsets 0 and 2;
 * runtime and remaining life are four-byte values at offsets 4 and 8. The nested factory fills the
 * same fields directly, giving an instance with chosen values and no response to parse.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class HolderLifeDataCommand extends MessageFrame {

	private static final String TAG = HolderLifeDataCommand.class.getSimpleName();

	private int puffCount;
	private int sessionCount;
	private long totalRuntime;
	private long remainingLife;

	public HolderLifeDataCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		Log.d(TAG, "Creating Holder Life Data Read Response");
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

		final byte optionalMessageData[] = payload;
		// At least 14 bytes are required, though only offsets 0 through 11 are read; a shorter
		// payload leaves all four values 0.
		if ((optionalMessageData == null) || (optionalMessageData.length < 14)) {
			Log.e(TAG, "Invalid optional message data");
			return;
		}

		puffCount = ByteUtils.bytesToInt16(optionalMessageData[0], optionalMessageData[1]);
		sessionCount = ByteUtils.bytesToInt16(optionalMessageData[2], optionalMessageData[3]);
		totalRuntime = ByteUtils.bytesToLong32(optionalMessageData[4], optionalMessageData[5], optionalMessageData[6],
				                               optionalMessageData[7]);
		remainingLife = ByteUtils.bytesToLong32(optionalMessageData[8], optionalMessageData[9], optionalMessageData[10],
				                                optionalMessageData[11]);
	}

	private HolderLifeDataCommand() {
		super(MessageType.READ_HOLDER_LIFE_DATA_REQUEST.getHeaderByteArray(), MessageType.READ_HOLDER_LIFE_DATA_REQUEST);
	}

	public static HolderLifeDataCommand readRequest() {
		Log.d(TAG, "Creating Holder Life Data Read Request");
		HolderLifeDataCommand holderLifeDataCommand = new HolderLifeDataCommand();
		holderLifeDataCommand.setSequence(1);
		return holderLifeDataCommand;
	}

	public int getPuffCount() {
		return puffCount;
	}

	public int getSessionCount() {
		return sessionCount;
	}

	public long getTotalRuntime() {
		return totalRuntime;
	}

	public long getRemainingLife() {
		return remainingLife;
	}

	// Builds an instance with the given values without parsing a message
	public static class HolderLifeDataFactory {
		/**
		 * Uses the private read-request constructor, so the result also carries the read request
		 * frame, and no sequence is set here. The nested class can write the private fields
		 * because it is a member of HolderLifeDataCommand.
		 */
		public static HolderLifeDataCommand create(
				final int puffCount,
				final int sessionCount,
				final long totalRuntime,
				final long remainingLife) {
			HolderLifeDataCommand command = new HolderLifeDataCommand();
			command.puffCount = puffCount;
			command.sessionCount = sessionCount;
			command.totalRuntime = totalRuntime;
			command.remainingLife = remainingLife;
			return command;
		}
	}

}
