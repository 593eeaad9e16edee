/*
 * Builds the holder conversion factor read request and decodes a response into twelve integer
 * factors. The response layout mixes two-byte values and single bytes at fixed payload offsets, so
 * the payload must hold at least 19 bytes; otherwise every factor stays 0 and an error is logged.
 * Getters return the decoded values with no further checks.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class HolderConversionFactorCommand extends MessageFrame {
	
	private static final String TAG = HolderConversionFactorCommand.class.getSimpleName();
	
	/**
	 * Two-byte factors come from payload offsets 0, 2, 6, 8, 10, 12 and 14; the rest are single
	 * bytes at offsets 4, 5, 16, 17 and 18.
	 */
	private int factorOne;
	private int factorTwo;
	private int factorThree;
	private int factorFour;
	private int factorFive;
	private int factorSix;
	private int factorSeven;
	private int factorEight;
	private int factorNine;
	private int factorTen;
	private int factorEleven;
	private int factorTwelve;
	
	public HolderConversionFactorCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		Log.d(TAG, "Creating Charger Conversation Factor Command Response");
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
		
		final byte optionalMessageData[] = payload;
		// all fields below read up to index 18
		if((optionalMessageData == null) || (optionalMessageData.length < 19)) {
			Log.e(TAG, "Invalid optional message data");
			return;
		}
		
		factorOne = ByteUtils.bytesToInt16(optionalMessageData[0], optionalMessageData[1]);
		factorTwo = ByteUtils.bytesToInt16(optionalMessageData[2], optionalMessageData[3]);
		// Single-byte factors are assigned straight from a Java byte and so are sign-extended: a
		// payload byte of 0xFF yields -1, not 255.
		factorThree = optionalMessageData[4];
		factorFour = optionalMessageData[5];
		factorFive = ByteUtils.bytesToInt16(optionalMessageData[6], optionalMessageData[7]);
		factorSix = ByteUtils.bytesToInt16(optionalMessageData[8], optionalMessageData[9]);
		factorSeven = ByteUtils.bytesToInt16(optionalMessageData[10], optionalMessageData[11]);
		factorEight = ByteUtils.bytesToInt16(optionalMessageData[12], optionalMessageData[13]);
		factorNine = ByteUtils.bytesToInt16(optionalMessageData[14], optionalMessageData[15]);
		factorTen = optionalMessageData[16];
		factorEleven = optionalMessageData[17];
		factorTwelve = optionalMessageData[18];
	}

	/**
	 * Private, so read requests are made only through readRequest, which also sets sequence 1.
	 */
	private HolderConversionFactorCommand() {
		super(MessageType.READ_HOLDER_CONVERSATION_FACTOR_REQUEST.getHeaderByteArray(), MessageType.READ_HOLDER_CONVERSATION_FACTOR_REQUEST);
	}
	
	public static HolderConversionFactorCommand readRequest() {
		Log.d(TAG, "Creating Holder Conversation Factor Read Request");
		HolderConversionFactorCommand holderConversionFactorCommand = new HolderConversionFactorCommand();
		holderConversionFactorCommand.setSequence(1);
		return holderConversionFactorCommand;
	}

	public int getFactorOne() {
		return factorOne;
	}
	
	public int getFactorTwo() {
		return factorTwo;
	}
	
	public int getFactorThree() {
		return factorThree;
	}

	public int getFactorFour() {
		return factorFour;
	}

	public int getFactorFive() {
		return factorFive;
	}

	public int getFactorSix() {
		return factorSix;
	}

	public int getFactorSeven() {
		return factorSeven;
	}
	
	public int getFactorEight() {
		return factorEight;
	}
	
	public int getFactorNine() {
		return factorNine;
	}
	
	public int getFactorTen() {
		return factorTen;
	}
	
	public int getFactorEleven() {
		return factorEleven;
	}

	public int getFactorTwelve() {
		return factorTwelve;
	}
}
