/*
 * Builds read and write request frames for the haptic profile and decodes read responses into a
 * vibrator mode plus four feedback types. A write request is six bytes: two header bytes, the mode
 * code, a zero byte, and two bytes that each pack two 2-bit feedback codes into their low and high
 * nibbles. The response constructor reverses that packing on payload bytes 2 and 3 and takes the
 * mode from payload byte 0. The nested enums map between wire codes and named values in both
 * directions.
 */
package com.brarera.iqos.reader.command;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;

public class HapticProfileCommand extends MessageFrame {
	
	private static final String TAG = HapticProfileCommand.class.getSimpleName();
	
	/**
	 * Set from a read response or by the private write constructor; stays null after a short or
	 * invalid response.
	 */
	private VibratorMode mode;
	/**
	 * The four feedback fields are filled only from a read response; write requests leave them
	 * null.
	 */
	private FeedbackType feedbackOne;
	private FeedbackType feedbackTwo;
	private FeedbackType feedbackThree;
	private FeedbackType feedbackFour;
	
	private HapticProfileCommand() {
		super(MessageType.READ_HAPTIC_PROFILE_REQUEST.getHeaderByteArray(), MessageType.READ_HAPTIC_PROFILE_REQUEST);
	}

	public static HapticProfileCommand readRequest() {
		Log.d(TAG, "Creating Haptic Profile Read Request");
		HapticProfileCommand hapticProfileCommand = new HapticProfileCommand();
		hapticProfileCommand.setSequence(1);
		
		return hapticProfileCommand;
	}
	
	public HapticProfileCommand(byte[] rawData, MessageType messageType) {
		super(rawData, messageType);
		
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
		
		final byte optionalMessageData[] = payload;
		// Fewer than four payload bytes is the normal shape of a write response and an error
		// otherwise; either way mode and all four feedback fields stay null.
		if((optionalMessageData == null) || (optionalMessageData.length < 4)) {
			if(messageType.equals(MessageType.WRITE_HAPTIC_PROFILE_RESPONSE)) {
				Log.d(TAG, "Creating Haptic Profile Write Response");
			}
			else {
				Log.e(TAG, "Invalid optional message data");
			}
			return;
		}
		
		Log.d(TAG, "Creating Haptic Profile Read Response");
		// The byte is sign-extended to int, so a byte of 0x80 or above never matches a mode code
		// and fromCode returns OFF.
		mode = VibratorMode.fromCode(optionalMessageData[0]);
		// Masking with 0x03 keeps each code in 0..3, so every result maps to a named FeedbackType.
		// Example: payload byte 2 = 0x21 gives feedbackOne 0x21 & 0x03 = 1
		// (ONE_VIBRATION_PULSE_FEEDBACK) and feedbackTwo (0x21 >> 4) & 0x03 = 2
		// (TWO_VIBRATION_PULSES_FEEDBACK).
		feedbackOne = FeedbackType.fromCode((optionalMessageData[2]) & 0x03);
		feedbackTwo = FeedbackType.fromCode(((optionalMessageData[2]) >> 4) & 0x03);
		feedbackThree = FeedbackType.fromCode((optionalMessageData[3]) & 0x03);
		feedbackFour = FeedbackType.fromCode(((optionalMessageData[3]) >> 4) & 0x03);
	}
	
	public FeedbackType getFeedbackOne() {
		return feedbackOne;
	}
	
	public FeedbackType getFeedbackTwo() {
		return feedbackTwo;
	}
	
	public FeedbackType getFeedbackThree() {
		return feedbackThree;
	}
	
	public FeedbackType getFeedbackFour() {
		return feedbackFour;
	}

	public static HapticProfileCommand createWriteRequestWithConfig(VibratorMode mode, FeedbackType f1, FeedbackType f2, FeedbackType f3, FeedbackType f4) {
		HapticProfileCommand command;
					
		// Only PROGRAMMABLE_HAPTIC_PROFILE and VIBRATOR_ALWAYS_ACTIVATED_FOR_MT send feedback
		// types, and then all four arguments must be non-null; for any other mode the feedback
		// arguments are ignored and setStorage builds a frame with zeroed feedback bytes.
		if (mode == VibratorMode.PROGRAMMABLE_HAPTIC_PROFILE || mode == VibratorMode.VIBRATOR_ALWAYS_ACTIVATED_FOR_MT) {
			Log.d(TAG, "Creating Haptic Profile With Config Write Request");
			byte[] rawData = new byte[6];
			byte[] header = MessageType.WRITE_HAPTIC_PROFILE_REQUEST.getHeaderByteArray();
			rawData[0] = header[0];
			rawData[1] = header[1];
			rawData[2] = ByteUtils.intToByte(mode.getValueCode());
			rawData[3] = (byte) 0x00;
			// Puts f1 in the low nibble and f2 in the high nibble, the layout the response
			// constructor decodes; f1 = ONE_VIBRATION_PULSE_FEEDBACK and f2 =
			// TWO_VIBRATION_PULSES_FEEDBACK give 0x01 | 0x20 = 0x21.
			rawData[4] = ByteUtils.intToByte(f1.getValueCode() | (f2.getValueCode() << 4));
			rawData[5] = ByteUtils.intToByte(f3.getValueCode() | (f4.getValueCode() << 4));
			command = new HapticProfileCommand(rawData, mode);
			command.setSequence(1);
		} else {
			command = setStorage(mode);
		}
		
		return command;
	}

	public static HapticProfileCommand setStorage(VibratorMode mode) {
		Log.d(TAG, "Creating Haptic Profile Write Request");
		byte[] rawData = new byte[6];
		byte[] header = MessageType.WRITE_HAPTIC_PROFILE_REQUEST.getHeaderByteArray();
		rawData[0] = header[0];
		rawData[1] = header[1];
		// Only the first byte of the two-byte encoding from intToBytesTwo is copied into the mode
		// position.
		System.arraycopy(ByteUtils.intToBytesTwo(mode.getValueCode()), 0, rawData, 2, 1);
		rawData[3] = (byte) 0x00;
		// The reserved byte and both feedback bytes are zero, so no feedback configuration is
		// sent.
		rawData[4] = (byte) 0x00;
		rawData[5] = (byte) 0x00;
		HapticProfileCommand command = new HapticProfileCommand(rawData, mode);
		command.setSequence(1);
		
		return command;
	}
	
	/**
	 * Keeps the requested mode on the object so getMode answers for a write request, which has no
	 * response payload to parse.
	 */
	private HapticProfileCommand(byte[] rawData, VibratorMode mode) {
		super(rawData, MessageType.WRITE_HAPTIC_PROFILE_REQUEST);
		this.mode = mode;
	}	

	public VibratorMode getMode() {
		return mode;
	}

	public enum FeedbackType {
        NO_HAPTIC_FEEDBACK(0x00),
        ONE_VIBRATION_PULSE_FEEDBACK(0x01),
        TWO_VIBRATION_PULSES_FEEDBACK(0x02),
        FADE_VIBRATION(0x03),;
        
        private int valueCode;
        
        FeedbackType(int valueCode) {
            this.valueCode = valueCode;
        }
        
        public int getValueCode() {
            return this.valueCode;
        }
        
        /**
         * Codes outside 0..3 fall back to NO_HAPTIC_FEEDBACK rather than failing.
         */
        public static FeedbackType fromCode(int valueCode) {
        	FeedbackType mode;
            switch(valueCode) {
                case 0x00:
                	mode = NO_HAPTIC_FEEDBACK;
                    break;
                case 0x01:
                	mode = ONE_VIBRATION_PULSE_FEEDBACK;
                    break;
                case 0x02:
                	mode = TWO_VIBRATION_PULSES_FEEDBACK;
                    break;
                case 0x03:
                	mode = FADE_VIBRATION;
                    break;
                default:
                	mode = NO_HAPTIC_FEEDBACK;
                	break;
            }
            return mode;
        }
    }
	
    public enum VibratorMode {
        OFF(0x00),
        ON(0x03),
        VIBRATOR_ALWAYS_ACTIVATED_FOR_MT(0x08),
        VIBRATOR_ALWAYS_ACTIVATED(0x09),
        PROGRAMMABLE_HAPTIC_PROFILE(0x10);
        
        private int valueCode;
        VibratorMode(int valueCode) {
            this.valueCode = valueCode;
        }
        
        public int getValueCode() {
            return this.valueCode;
        }

        /**
         * Codes with no matching mode, such as 0x01, 0x02 or a negative sign-extended byte, return
         * OFF.
         */
        public static VibratorMode fromCode(int valueCode) {
        	VibratorMode mode;
            switch(valueCode) {
                case 0x00:
                	mode = OFF;
                    break;
                case 0x03:
                	mode = ON;
                    break;
                case 0x08:
                	mode = VIBRATOR_ALWAYS_ACTIVATED_FOR_MT;
                    break;
                case 0x09:
                	mode = VIBRATOR_ALWAYS_ACTIVATED;
                    break;
                case 0x10:
                	mode = PROGRAMMABLE_HAPTIC_PROFILE;
                    break;
                default:
                	mode = OFF;
            }
            return mode;
        }
    }
}
