/*
 * Decodes raw reader frames into typed message objects and encodes them back to bytes. parse
 * combines the two header bytes, asks MessageType for the type using the hop count, and hands the
 * whole array to the subclass for that type, whose constructor comes through here to unpack
 * address, length code and flag bits. toBytes rebuilds the header from those same fields, so a
 * parsed frame re-encodes with its address bits 0-9, flags and size class. decodeLength and
 * encodeLengthCode convert between the two-bit code and the payload sizes 0, 4, 14 and 24.
 * attempts and sequence never come from the bytes; callers set them per send.
 */
package com.brarera.iqos.reader.protocol.framing;

import com.brarera.iqos.reader.session.ReaderState;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.message.ScpErrorMessage;
import com.brarera.iqos.reader.protocol.framing.message.UnknownMessage;
import com.brarera.iqos.reader.charger.message.ChargerBatteryInfoResponse;
import com.brarera.iqos.reader.charger.message.ChargerCapabilitiesMessage;
import com.brarera.iqos.reader.charger.message.ChargerCleanWriteMessage;
import com.brarera.iqos.reader.charger.message.ChargerConversionFactorMessage;
import com.brarera.iqos.reader.charger.message.ChargerDoorMessage;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataMessage;
import com.brarera.iqos.reader.charger.message.DetailedSystemErrorMessage;
import com.brarera.iqos.reader.charger.message.DeviceAlarmProfileMessage;
import com.brarera.iqos.reader.charger.message.ExtendedHolderErrorMessage;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataMessage;
import com.brarera.iqos.reader.charger.message.HolderChargedVibrationProfileMessage;
import com.brarera.iqos.reader.charger.message.HolderUsageDataResponse;
import com.brarera.iqos.reader.protocol.response.haptic.ChargerHapticProfileResponse;
import com.brarera.iqos.reader.message.time.EpochReadResponse;
import com.brarera.iqos.reader.message.time.ErrorLogCommandResponse;
import com.brarera.iqos.reader.message.time.MasterCommunicationResponse;
import com.brarera.iqos.reader.message.time.SerialNumberResponse;
import com.brarera.iqos.reader.message.time.SoftwareIdentificationResponse;
import com.brarera.iqos.reader.message.time.TimeCommand;
import com.brarera.iqos.reader.message.time.WriteDeviceAuthenticationResponse;
import com.brarera.iqos.reader.message.time.WriteEndProgrammingResponse;
import com.brarera.iqos.reader.message.time.WriteProgramBlockResponse;
import com.brarera.iqos.reader.message.time.WriteResetResponse;
import com.brarera.iqos.reader.message.time.WriteStartProgrammingResponse;
import com.brarera.iqos.reader.command.ExtendedHapticProfileCommand;
import com.brarera.iqos.reader.command.HapticProfileCommand;
import com.brarera.iqos.reader.command.HolderBatteryChargingLimitCommand;
import com.brarera.iqos.reader.command.HolderBatteryStatusCommand;
import com.brarera.iqos.reader.command.HolderConversionFactorCommand;
import com.brarera.iqos.reader.command.HolderDetailedSystemErrorCommand;
import com.brarera.iqos.reader.command.HolderLifeDataCommand;
import com.brarera.iqos.reader.command.HolderStatusCommand;
import com.brarera.iqos.reader.command.HolderUsageCommand;
import com.brarera.iqos.reader.command.HolderUsageDataCommand;
import com.brarera.iqos.reader.command.InstantOnHapticFeedbackCommand;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.device.ByteUtils;

public abstract class MessageFrame extends ReaderState {
	public static final int HEADER_LENGTH = 2;

	/**
	 * Needs at least two bytes, because both header bytes are indexed before any check; a shorter
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public static MessageFrame parse(byte[] data, int hopCount) {
		MessageType type = MessageType
				.fromHeader(ByteUtils.bytesToInt16((byte) (data[0] & 0xFF), (byte) (data[1] & 0xFF)), hopCount);

		// Request, response and error variants of one operation share a class, and the parsed type
		// is passed in so the instance knows which variant it holds.
		switch (type) {
			case READ_CHARGER_BATTERY_INFORMATION_RESPONSE:
				return new ChargerBatteryInfoResponse(data, type);
			case READ_TIME_RESPONSE:
			case WRITE_TIME_RESPONSE:
				return new TimeCommand(data, type);
			case READ_SERIAL_NUMBER_RESPONSE:
			case WRITE_SERIAL_NUMBER_RESPONSE:
				return new SerialNumberResponse(data, type);
			case READ_CHARGER_LIFE_DATA_REQUEST:
			case READ_CHARGER_LIFE_DATA_RESPONSE:
				return new ChargerLifeDataMessage(data, type);
			case READ_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
				return new HolderUsageDataResponse(data, type);
			case READ_EPOCH_REQUEST:
			case READ_EPOCH_RESPONSE:
				return new EpochReadResponse(data, type);
			case READ_SOFTWARE_IDENTIFICATION_REQUEST:
			case READ_SOFTWARE_IDENTIFICATION_RESPONSE:
				return new SoftwareIdentificationResponse(data, type);
			case WRITE_RESET_REQUEST:
			case WRITE_RESET_RESPONSE:
				return new WriteResetResponse(data, type);
			case WRITE_MASTER_COMMUNICATION_REQUEST:
			case WRITE_MASTER_COMMUNICATION_RESPONSE:
				return new MasterCommunicationResponse(data, type);
			case READ_HOLDER_LIFE_DATA_REQUEST:
			case READ_HOLDER_LIFE_DATA_RESPONSE:
				return new HolderLifeDataCommand(data, type);
			case READ_HOLDER_STATUS_REQUEST:
			case READ_HOLDER_STATUS_RESPONSE:
			case WRITE_HOLDER_STATUS_REQUEST:
			case WRITE_HOLDER_STATUS_RESPONSE:
				return new HolderStatusCommand(data, type);
			case ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
				return new ExtendedHolderErrorMessage(data, type);
			case READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST:
			case READ_EXTENDED_HOLDER_USAGE_DATA_RESPONSE:
				return new HolderUsageDataCommand(data, type);
			case READ_DETAILED_SYSTEM_ERROR_REQUEST:
			case READ_DETAILED_SYSTEM_ERROR_RESPONSE:
				return new DetailedSystemErrorMessage(data, type);
			case READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST:
			case READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE:
				return new HolderDetailedSystemErrorCommand(data, type);
			case READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST:
			case READ_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE:
			case WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST:
			case WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE:
				return new HolderUsageCommand(data, type);
			case READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST:
			case READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
			case WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST:
			case WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
				return new ExtendedHolderUsageDataMessage(data, type);
			case READ_HAPTIC_PROFILE_REQUEST:
			case READ_HAPTIC_PROFILE_RESPONSE:
			case WRITE_HAPTIC_PROFILE_RESPONSE:
			case WRITE_HAPTIC_PROFILE_REQUEST:
				return new HapticProfileCommand(data, type);
			case READ_CHARGER_CAPABILITIES_REQUEST:
			case READ_CHARGER_CAPABILITIES_RESPONSE:
				return new ChargerCapabilitiesMessage(data, type);
			case READ_DEVICE_ALARM_PROFILE_REQUEST:
			case READ_DEVICE_ALARM_PROFILE_RESPONSE:
			case WRITE_DEVICE_ALARM_PROFILE_REQUEST:
			case WRITE_DEVICE_ALARM_PROFILE_RESPONSE:
				return new DeviceAlarmProfileMessage(data, type);
			case READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST:
			case READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
			case WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST:
			case WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
				return new HolderChargedVibrationProfileMessage(data, type);
			case WRITE_DEVICE_AUTHENTICATION_REQUEST:
			case WRITE_DEVICE_AUTHENTICATION_RESPONSE:
			case WRITE_DEVICE_AUTHENTICATION_ERROR:
				return new WriteDeviceAuthenticationResponse(data, type);
			case WRITE_START_PROGRAMMING_REQUEST:
			case WRITE_START_PROGRAMMING_RESPONSE:
			case WRITE_START_PROGRAMMING_ERROR:
				return new WriteStartProgrammingResponse(data, type);
			case WRITE_PROGRAM_BLOCK_REQUEST:
			case WRITE_PROGRAM_BLOCK_RESPONSE:
			case WRITE_PROGRAM_BLOCK_ERROR:
				return new WriteProgramBlockResponse(data, type);
			case WRITE_END_PROGRAMMING_REQUEST:
			case WRITE_END_PROGRAMMING_RESPONSE:
			case WRITE_END_PROGRAMMING_ERROR:
				return new WriteEndProgrammingResponse(data, type);
			case READ_HOLDER_BATTERY_STATUS_REQUEST:
			case READ_HOLDER_BATTERY_STATUS_RESPONSE:
				return new HolderBatteryStatusCommand(data, type);
			case READ_CHARGER_CONVERSATION_FACTOR_REQUEST:
			case READ_CHARGER_CONVERSATION_FACTOR_RESPONSE:
				return new ChargerConversionFactorMessage(data, type);
			case READ_HOLDER_CONVERSATION_FACTOR_REQUEST:
			case READ_HOLDER_CONVERSATION_FACTOR_RESPONSE:
				return new HolderConversionFactorCommand(data, type);
			case READ_CHARGER_SYSTEM_STATUS_REQUEST:
			case READ_CHARGER_SYSTEM_STATUS_RESPONSE:
			case WRITE_CHARGER_SYSTEM_STATUS_REQUEST:
			case WRITE_CHARGER_SYSTEM_STATUS_RESPONSE:
				return new ChargerCleanWriteMessage(data, type);
			case READ_CHARGER_DOOR_REQUEST:
			case READ_CHARGER_DOOR_RESPONSE:
				return new ChargerDoorMessage(data, type);
			case READ_CHARGER_HAPTIC_PROFILE_REQUEST:
			case READ_CHARGER_HAPTIC_PROFILE_RESPONSE:
			case WRITE_CHARGER_HAPTIC_PROFILE_REQUEST:
			case WRITE_CHARGER_HAPTIC_PROFILE_RESPONSE:
				return new ChargerHapticProfileResponse(data, type);
			case READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST:
			case READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE:
			case WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST:
			case WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE:
				return new HolderBatteryChargingLimitCommand(data, type);
			case READ_ERROR_LOG_REQUEST:
			case READ_ERROR_LOG_RESPONSE:
			case WRITE_ERROR_LOG_REQUEST:
			case WRITE_ERROR_LOG_RESPONSE:
				return new ErrorLogCommandResponse(data, type);
			case READ_EXTENDED_HAPTIC_PROFILE_REQUEST:
			case READ_EXTENDED_HAPTIC_PROFILE_RESPONSE:
			case WRITE_EXTENDED_HAPTIC_PROFILE_REQUEST:
			case WRITE_EXTENDED_HAPTIC_PROFILE_RESPONSE:
				return new ExtendedHapticProfileCommand(data, type);
			case READ_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST:
			case READ_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE:
			case WRITE_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST:
			case WRITE_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE:
				return new InstantOnHapticFeedbackCommand(data, type);
			default:
				// An error flag (bit 5) on an unhandled header is a generic SCP error response
				return isValid(data[0], 5) ? new ScpErrorMessage(data, type) : new UnknownMessage(data, type);
		}
	}

	public MessageType getType() {
		return type;
	}

	/**
	 * Fixed at construction; the protected fields below can be changed by subclasses and are what
	 * toBytes encodes.
	 */
	protected final MessageType type;
	/**
	 * Holds the bytes after the two-byte header. For frames of up to 26 bytes its size equals
	 * length; for longer frames it holds every byte after the header.
	 */
	protected byte[] payload;
	/**
	 * Payload size decoded from the two-bit code: 0, 4, 14 or 24.
	 */
	protected int length;
	protected int address;
	protected boolean ackRequested;
	protected boolean responseRequired;
	protected boolean broadcast;
	/**
	 * length plus the two header bytes, e.g. 16 for a 14-byte payload; toBytes sizes frames with
	 * short payloads by it.
	 */
	protected int totalLength;

	/**
	 * Transient, so default Java serialization skips the retry count and the sequence number; both
	 * start at 0.
	 */
	private transient int attempts;
	private transient int sequence;

	/**
	 * Hex text of the exact bytes given to the constructor, taken before any decoding.
	 */
	private String dump;

	protected MessageFrame(byte[] data, MessageType type) {
		super();
		this.type = type;
		dump = ByteUtils.toHexString(data);

		// first byte: bits 0-1 low address bits, bits 2-3 length code, bits 5-7 flags;
		// second byte: remaining address bits
		byte b1 = data[0];

		// Masking with 0xFF keeps a second byte of 0x80 or more from turning negative. Example:
		// low bits 01 and a second byte of 0x03 give 1 | 12 = 13.
		address = resolveValue(b1, 0, 2) | (data[1] & 0xFF) << 2;

		// Example: code 2 decodes to a 14-byte payload and a total length of 16.
		int lengthCode = resolveValue(b1, 2, 2);
		length = decodeLength(lengthCode);
		totalLength = length + HEADER_LENGTH;

		// Bit 5 requests an acknowledgement, bit 6 a response and bit 7 marks a broadcast; toBytes
		// writes the same bits back.
		ackRequested = isValid(b1, 5);
		responseRequired = isValid(b1, 6);
		broadcast = isValid(b1, 7);

		// 26 is the header plus the largest coded payload of 24 bytes. Here the payload is exactly
		// length bytes: missing bytes stay zero and extra bytes are dropped. Example: code 2 with
		// a 10-byte frame copies 8 bytes and leaves the last 6 as zero.
		if (data.length <= 26) {
			payload = new byte[length];
			// available is the smaller of the decoded length and the bytes actually present after
			// the header; when nothing follows the header it is 0 and no copy is made.
			int available = Math.min(length, Math.max(0, data.length - HEADER_LENGTH));
			if (available > 0) {
				System.arraycopy(data, HEADER_LENGTH, payload, 0, available);
			}
		}
		else {
			// payload.length can exceed length here, because length still comes only from the
			// two-bit code.
			payload = new byte[data.length - HEADER_LENGTH];
			System.arraycopy(data, HEADER_LENGTH, payload, 0, payload.length);
		}
	}

	/**
	 * Rebuilds the header from the fields rather than from the received bytes, so changes a
	 * subclass makes to address, flags or length show up in the output.
	 */
	public byte[] toBytes() {
		byte[] result;
		// A payload of up to 24 bytes is laid out in length's fixed size class; a longer one makes
		// the frame exactly header plus payload.
		if (payload.length <= 24) {
			result = new byte[totalLength];
		}
		else {
			result = new byte[payload.length + HEADER_LENGTH];
		}
		byte hdr = 0;
		byte size = 0;
		hdr |= (address & 3);
		// The code comes from length, not payload.length. Example: length 10 encodes as code 2,
		// and totalLength still decides the frame size.
		size |= encodeLengthCode(length);
		hdr |= size << 2;

		if (ackRequested) {
			hdr |= 1 << 5;
		}
		if (responseRequired) {
			hdr |= 1 << 6;
		}
		if (broadcast) {
			hdr |= 1 << 7;
		}

		result[0] = hdr;
		// The byte cast keeps address bits 2-9; any bits above 9 are lost.
		result[1] = (byte) (address >>> 2);
		System.arraycopy(payload, 0, result, 2, payload.length);

		// Bytes between the payload end and totalLength are zero. Example: totalLength 16 with a
		// 10-byte payload gives 2 header, 10 payload and 4 zero bytes. A longer payload makes this
		// negative, and nothing is added.
		int paddingLength = totalLength - payload.length - HEADER_LENGTH;
		if (paddingLength > 0) {
			byte[] padding = new byte[paddingLength];
			System.arraycopy(padding, 0, result, payload.length + HEADER_LENGTH, paddingLength);
		}

		return result;
	}

	/**
	 * Codes 1, 2 and 3 map to 4, 14 and 24; code 0 and any other value give 0.
	 */
	public static int decodeLength(int packedLengthValue) {
		switch (packedLengthValue) {
			case 1:
				return 4;
			case 2:
				return 14;
			case 3:
				return 24;
		}
		return 0;
	}

	/**
	 * Rounds a length up to the smallest size class that holds it. Example: 5 gives code 2 (14
	 * bytes). Anything over 14, even over 24, gives code 3, and negative lengths give code 1.
	 */
	public static int encodeLengthCode(int length) {
		if (length == 0) {
			return 0;
		}
		else if (length <= 4) {
			return 1;
		}
		else if (length <= 14) {
			return 2;
		}
		else {
			return 3;
		}
	}

	public int getLength() {
		return length;
	}

	public int getAddress() {
		return address;
	}

	public boolean isAckRequested() {
		return ackRequested;
	}

	public boolean isResponseRequired() {
		return responseRequired;
	}

	public boolean isBroadcast() {
		return broadcast;
	}

	public byte[] getPayload() {
		return payload;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public int getAttempts() {
		return attempts;
	}

	/**
	 * Only counts; nothing in this class limits or resets the number of attempts.
	 */
	public void incrementAttempts() {
		this.attempts++;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * The base frame accepts every charger; only an override can restrict which devices a frame
	 * applies to.
	 */
	public boolean accepts(ChargerDevice chargerDevice) {
		return true;
	}
}
