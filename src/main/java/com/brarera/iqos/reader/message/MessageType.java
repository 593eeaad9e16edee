/*
 * Classifies the two-byte headers of BLE messages exchanged with a device and pairs each reply
 * with the request it answers. Each constant keeps its header bytes and an int that
 * ByteUtils.bytesToInt16 derives from them. fromHeader compares an incoming header value against
 * those ints in one fixed chain, using a subindex to separate constants that share bytes, and
 * returns OTHER_TYPE when nothing matches. A process-wide flag, set through setFwUpdateStarted,
 * decides whether one shared header resolves to the authentication reply, so it has to be set
 * before that reply is classified. toRequestType then folds responses and errors onto their
 * request constant.
 */
package com.brarera.iqos.reader.message;

import com.brarera.iqos.reader.device.ByteUtils;

/**
 * {@link MessageType} lists the supported BLE messages, each identified <br>
 * by its two-byte message header. <br>
 */
public enum MessageType {
    /**
     * Header bytes are not unique across constants: this constant and READ_HOLDER_STATUS_REQUEST
     * both hold {0x01, 0x20}, so a constant cannot be recovered from its bytes alone, and
     * fromHeader tells such pairs apart by the subindex argument or by the order of its checks.
     */
    READ_CHARGER_BATTERY_INFORMATION_REQUEST(new byte[]{0x01, 0x20}),
    /**
     * Shares {(byte) 0x85, 0x20} with READ_HOLDER_STATUS_RESPONSE; fromHeader returns this
     * constant for subindex 0, and the later holder-status check picks up those bytes for any
     * other subindex.
     */
    READ_CHARGER_BATTERY_INFORMATION_RESPONSE(new byte[]{(byte) 0x85, 0x20}),
    READ_TIME_REQUEST(new byte[]{0x00, 0x01}),
    READ_TIME_RESPONSE(new byte[]{(byte) 0x84, 0x01}),
    WRITE_TIME_REQUEST(new byte[]{0x44, 0x01}),
    WRITE_TIME_RESPONSE(new byte[]{(byte) 0xC0, 0x01}),
    READ_EPOCH_REQUEST(new byte[]{0x03, 0x00}),
    READ_EPOCH_RESPONSE(new byte[]{(byte) 0x87, 0x00}),
    /**
     * Header {0x00, 0x00} is a real entry here, distinct from {0x00, 0x01} and {0x00, 0x20}, so an
     * all-zero header resolves to this constant rather than to OTHER_TYPE.
     */
    READ_SOFTWARE_IDENTIFICATION_REQUEST(new byte[]{0x00, 0x00}),
    READ_SOFTWARE_IDENTIFICATION_RESPONSE(new byte[]{(byte) 0x88, 0x00}),
    /**
     * Differs from WRITE_MASTER_COMMUNICATION_REQUEST only in the second byte ({0x46, 0x00}
     * against {0x46, 0x01}), so both bytes must reach bytesToInt16 for the two to stay apart.
     */
    WRITE_RESET_REQUEST(new byte[]{0x46, 0x00}),
    WRITE_RESET_RESPONSE(new byte[]{(byte) 0xC2, 0x00}),
    WRITE_MASTER_COMMUNICATION_REQUEST(new byte[]{0x46, 0x01}),
    WRITE_MASTER_COMMUNICATION_RESPONSE(new byte[]{(byte) 0xC2, 0x01}),
    READ_CHARGER_LIFE_DATA_REQUEST(new byte[]{0x00, 0x21}),
    READ_CHARGER_LIFE_DATA_RESPONSE(new byte[]{(byte) 0x88, 0x21}),
    READ_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST(new byte[]{0x03, 0x20}),
    READ_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE(new byte[]{(byte) 0x8B, 0x20}),
    READ_HOLDER_USAGE_DATA_FROM_CHARGER_FAILURE(new byte[]{(byte) 0xA7, 0x20}),
    WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST(new byte[]{0x43, 0x20}),
    WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE(new byte[]{(byte) 0xC3, 0x20}),
    READ_HOLDER_LIFE_DATA_REQUEST(new byte[]{0x02, 0x21}),
    READ_HOLDER_LIFE_DATA_RESPONSE(new byte[]{(byte) 0x8A, 0x21}),
    /**
     * Same bytes as READ_CHARGER_BATTERY_INFORMATION_REQUEST; the battery-information check comes
     * earlier in fromHeader and claims subindex 0, so this constant is the result only when the
     * subindex is anything other than 0.
     */
    READ_HOLDER_STATUS_REQUEST(new byte[]{0x01, 0x20}),
    READ_HOLDER_STATUS_RESPONSE(new byte[]{(byte) 0x85, 0x20}),
    WRITE_HOLDER_STATUS_REQUEST(new byte[]{0x45, 0x20}),
    WRITE_HOLDER_STATUS_RESPONSE(new byte[]{(byte) 0xC5, 0x20}),
    READ_SERIAL_NUMBER_REQUEST(new byte[]{0x01, 0x00}),
    READ_SERIAL_NUMBER_RESPONSE(new byte[]{(byte) 0x89, 0x00}),
    WRITE_SERIAL_NUMBER_REQUEST(new byte[]{0x49, 0x00}),
    WRITE_SERIAL_NUMBER_RESPONSE(new byte[]{(byte) 0xC1, 0x00}),
    /**
     * Same bytes as READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST; fromHeader returns this one for
     * subindex 0 and the holder one for subindex 1.
     */
    READ_DETAILED_SYSTEM_ERROR_REQUEST(new byte[]{0x02, 0x20}),
    READ_DETAILED_SYSTEM_ERROR_RESPONSE(new byte[]{(byte) 0x86, 0x20}),
    /**
     * Resolved by fromHeader only when the subindex is 1; a header with these bytes and a subindex
     * such as 2 matches neither error constant and no later check, and so yields OTHER_TYPE.
     */
    READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST(new byte[] {0x02, 0x20}),
    READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE(new byte[] {(byte) 0x86, 0x20}),
    READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST(new byte[]{0x03, 0x22}),
    READ_EXTENDED_HOLDER_USAGE_DATA_RESPONSE(new byte[]{(byte) 0x8F, 0x22}),
    READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST(new byte[]{0x01, 0x21}),
    READ_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE(new byte[]{(byte) 0x89, 0x21}),
    WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST(new byte[]{0x41, 0x21}),
    WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE(new byte[]{(byte) 0xC1, 0x21}),
    READ_HAPTIC_PROFILE_REQUEST(new byte[]{0x00, 0x23}),
    READ_HAPTIC_PROFILE_RESPONSE(new byte[]{(byte) 0x84, 0x23}),
    WRITE_HAPTIC_PROFILE_REQUEST(new byte[]{0x44, 0x23}),
    WRITE_HAPTIC_PROFILE_RESPONSE(new byte[]{(byte) 0xC0, 0x23}),
    READ_CHARGER_CAPABILITIES_REQUEST(new byte[]{0x03, 0x21}),
    READ_CHARGER_CAPABILITIES_RESPONSE(new byte[]{(byte) 0x87, 0x21}),
    READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST(new byte[]{0x06, 0x21}),
    READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE(new byte[]{(byte) 0x8E, 0x21}),
    WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST(new byte[]{0x46, 0x21}),
    WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE(new byte[]{(byte) 0xC2, 0x21}),
    /**
     * A distinct error header {(byte) 0xA6, 0x21}; toRequestType maps it onto
     * READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST, the same request as the normal
     * response.
     */
    ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE(new byte[]{(byte) 0xA6, 0x21}),
    READ_DEVICE_ALARM_PROFILE_REQUEST(new byte[]{0x01, 0x22}),
    READ_DEVICE_ALARM_PROFILE_RESPONSE(new byte[]{(byte) 0x85, 0x22}),
    WRITE_DEVICE_ALARM_PROFILE_REQUEST(new byte[]{0x45, 0x22}),
    WRITE_DEVICE_ALARM_PROFILE_RESPONSE(new byte[]{(byte) 0xC1, 0x22}),
    READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST(new byte[]{0x00, 0x22}),
    READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE(new byte[]{(byte) 0x84, 0x22}),
    WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST(new byte[]{0x44, 0x22}),
    WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE(new byte[]{(byte) 0xC0, 0x22}),
    WRITE_DEVICE_AUTHENTICATION_REQUEST(new byte[]{0x0C, 0x20}),
    /**
     * {(byte) 0x8C, 0x20} also belongs to READ_HOLDER_CONVERSATION_FACTOR_RESPONSE; fromHeader
     * returns this constant only while isFwUpdateStarted is true, and otherwise the same bytes
     * fall through to the conversation-factor response further down the chain.
     */
    WRITE_DEVICE_AUTHENTICATION_RESPONSE(new byte[]{(byte) 0x8C, 0x20}),
    /**
     * The authentication step and the three programming steps that follow each carry a request, a
     * response and an error header, and toRequestType maps all three of each group to its request.
     */
    WRITE_DEVICE_AUTHENTICATION_ERROR(new byte[]{(byte) 0xA4, 0x20}),
    WRITE_START_PROGRAMMING_REQUEST(new byte[]{0x4D, 0x20}),
    WRITE_START_PROGRAMMING_RESPONSE(new byte[]{(byte) 0xC1, 0x20}),
    WRITE_START_PROGRAMMING_ERROR(new byte[]{(byte) 0xE5, 0x20}),
    WRITE_PROGRAM_BLOCK_REQUEST(new byte[]{0x4E, 0x20}),
    WRITE_PROGRAM_BLOCK_RESPONSE(new byte[]{(byte) 0xC2, 0x20}),
    WRITE_PROGRAM_BLOCK_ERROR(new byte[]{(byte) 0xE6, 0x20}),
    WRITE_END_PROGRAMMING_REQUEST(new byte[]{0x4F, 0x20}),
    WRITE_END_PROGRAMMING_RESPONSE(new byte[]{(byte) 0xC3, 0x20}),
    WRITE_END_PROGRAMMING_ERROR(new byte[]{(byte) 0xE7, 0x20}),
    READ_HOLDER_BATTERY_STATUS_REQUEST(new byte[]{0x03, 0x20}),
    READ_HOLDER_BATTERY_STATUS_RESPONSE(new byte[]{(byte) 0x87, 0x20}),
    /**
     * Shares {0x00, 0x20} with READ_HOLDER_CONVERSATION_FACTOR_REQUEST; fromHeader gives this
     * constant for subindex 0 and the holder constant for any other subindex, because the holder
     * check follows without a subindex condition.
     */
    READ_CHARGER_CONVERSATION_FACTOR_REQUEST(new byte[]{0x00, 0x20}),
    READ_CHARGER_CONVERSATION_FACTOR_RESPONSE(new byte[]{(byte) 0x84, 0x20}),
    READ_HOLDER_CONVERSATION_FACTOR_REQUEST(new byte[]{0x00, 0x20}),
    /**
     * Its bytes differ from the charger reply ({(byte) 0x84, 0x20}) although both requests share
     * {0x00, 0x20}, so the two replies need no subindex to tell them apart.
     */
    READ_HOLDER_CONVERSATION_FACTOR_RESPONSE(new byte[]{(byte) 0x8C, 0x20}),
    READ_CHARGER_SYSTEM_STATUS_REQUEST(new byte[]{0x01, 0x21}),
    READ_CHARGER_SYSTEM_STATUS_RESPONSE(new byte[]{(byte) 0x85, 0x21}),
    WRITE_CHARGER_SYSTEM_STATUS_REQUEST(new byte[]{0x45, 0x21}),
    WRITE_CHARGER_SYSTEM_STATUS_RESPONSE(new byte[]{(byte) 0xC5, 0x21}),
    READ_CHARGER_DOOR_REQUEST(new byte[]{0x02, 0x22}),
    READ_CHARGER_DOOR_RESPONSE(new byte[]{(byte) 0x8A, 0x22}),
    READ_CHARGER_HAPTIC_PROFILE_REQUEST(new byte[]{0x07, 0x22}),
    READ_CHARGER_HAPTIC_PROFILE_RESPONSE(new byte[]{(byte) 0x8B, 0x22}),
    WRITE_CHARGER_HAPTIC_PROFILE_REQUEST(new byte[]{0x4B, 0x22}),
    WRITE_CHARGER_HAPTIC_PROFILE_RESPONSE(new byte[]{(byte) 0xC3, 0x22}),
    READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST(new byte[]{0x01, 0x23}),
    READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE(new byte[]{(byte) 0x85, 0x23}),
    WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST(new byte[]{0x45, 0x23}),
    WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE(new byte[]{(byte) 0xC1, 0x23}),
    READ_ERROR_LOG_REQUEST(new byte[]{0x05, 0x02}),
    READ_ERROR_LOG_RESPONSE(new byte[]{(byte) 0x89, 0x02}),
    WRITE_ERROR_LOG_REQUEST(new byte[]{0x45, 0x02}),
    WRITE_ERROR_LOG_RESPONSE(new byte[]{(byte) 0xC1, 0x02}),
    READ_EXTENDED_HAPTIC_PROFILE_REQUEST(new byte[]{0x06, 0x23}),
    READ_EXTENDED_HAPTIC_PROFILE_RESPONSE(new byte[]{(byte) 0x8A, 0x23}),
    WRITE_EXTENDED_HAPTIC_PROFILE_REQUEST(new byte[]{0x4A, 0x23}),
    WRITE_EXTENDED_HAPTIC_PROFILE_RESPONSE(new byte[]{(byte) 0xC2, 0x23}),
    READ_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST(new byte[]{0x03, 0x23}),
    READ_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE(new byte[]{(byte) 0x8B, 0x23}),
    WRITE_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST(new byte[]{0x4B, 0x23}),
    WRITE_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE(new byte[]{(byte) 0xC3, 0x23}),

    /**
     * Built with the int constructor, so it has no header bytes; it is the fallback result of both
     * fromHeader and toRequestType.
     */
    OTHER_TYPE(-1);

    /**
     * Int form of the header that fromHeader compares against; byte-array constants derive it in
     * the constructor, while OTHER_TYPE stores -1 as given.
     */
    private final int headerValue;
    /**
     * Raw header bytes handed out by getHeaderByteArray; null only for OTHER_TYPE, which is built
     * from an int.
     */
    private final byte[] headerByteArray;

    /**
     * Keeps the passed array itself and reads only its first two elements; an array with fewer
     * than two would throw while the enum initialises and leave every constant unusable.
     */
    MessageType(byte[] headerByteArray) {
        this.headerByteArray = headerByteArray;
        // Derived once at class load so fromHeader can compare plain ints instead of arrays on
        // every lookup.
        this.headerValue = ByteUtils.bytesToInt16(headerByteArray[0], headerByteArray[1]);
    }

    /**
     * Used only by OTHER_TYPE, so the byte array is null and callers of getHeaderByteArray must
     * handle that for this one constant.
     */
    MessageType(int header) {
        this.headerValue = header;
        this.headerByteArray = null;
    }

    /**
     * Walks a single nested conditional from top to bottom and returns the first constant whose
     * headerValue equals the argument and whose extra condition, if any, holds; the order of the
     * checks is therefore part of the result. The subindex is consulted on a few branches and
     * ignored elsewhere. Example: bytes {0x02, 0x20} give READ_DETAILED_SYSTEM_ERROR_REQUEST with
     * subindex 0, READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST with subindex 1, and OTHER_TYPE with
     * subindex 2.
     */
    public static MessageType fromHeader(int headerValue, int headerSubindex) {
        // Reordering or adding branches can change which of two constants with equal bytes comes
        // back: {0x00, 0x20} gives the charger conversion-factor request for subindex 0 and the
        // holder one otherwise, and {(byte) 0x8C, 0x20} depends on isFwUpdateStarted, which is
        // read on each call.
        return headerValue == READ_CHARGER_BATTERY_INFORMATION_REQUEST.headerValue && headerSubindex              == 0 ? READ_CHARGER_BATTERY_INFORMATION_REQUEST                 :
               headerValue == READ_CHARGER_BATTERY_INFORMATION_RESPONSE.headerValue && headerSubindex == 0 ? READ_CHARGER_BATTERY_INFORMATION_RESPONSE :
               headerValue == READ_TIME_REQUEST.headerValue    ? READ_TIME_REQUEST :
               headerValue == READ_TIME_RESPONSE.headerValue               ? READ_TIME_RESPONSE :
               headerValue == WRITE_TIME_REQUEST.headerValue   ? WRITE_TIME_REQUEST :
               headerValue == WRITE_TIME_RESPONSE.headerValue              ? WRITE_TIME_RESPONSE :
               headerValue == READ_EPOCH_REQUEST.headerValue               ? READ_EPOCH_REQUEST :
               headerValue == READ_EPOCH_RESPONSE.headerValue              ? READ_EPOCH_RESPONSE :
               headerValue == READ_SOFTWARE_IDENTIFICATION_REQUEST.headerValue ? READ_SOFTWARE_IDENTIFICATION_REQUEST :
               headerValue == READ_SOFTWARE_IDENTIFICATION_RESPONSE.headerValue ? READ_SOFTWARE_IDENTIFICATION_RESPONSE :
               headerValue == WRITE_RESET_REQUEST.headerValue  ? WRITE_RESET_REQUEST :
               headerValue == WRITE_RESET_RESPONSE.headerValue              ? WRITE_RESET_RESPONSE :
               headerValue == WRITE_MASTER_COMMUNICATION_REQUEST.headerValue ? WRITE_MASTER_COMMUNICATION_REQUEST :
               headerValue == WRITE_MASTER_COMMUNICATION_RESPONSE.headerValue ? WRITE_MASTER_COMMUNICATION_RESPONSE :
               headerValue == READ_CHARGER_LIFE_DATA_REQUEST.headerValue    ? READ_CHARGER_LIFE_DATA_REQUEST :
               headerValue == READ_CHARGER_LIFE_DATA_RESPONSE.headerValue           ? READ_CHARGER_LIFE_DATA_RESPONSE :
               headerValue == READ_HOLDER_LIFE_DATA_REQUEST.headerValue     ? READ_HOLDER_LIFE_DATA_REQUEST : 
               headerValue == READ_HOLDER_LIFE_DATA_RESPONSE.headerValue               ? READ_HOLDER_LIFE_DATA_RESPONSE :
               headerValue == READ_SERIAL_NUMBER_REQUEST.headerValue    ? READ_SERIAL_NUMBER_REQUEST :
               headerValue == READ_SERIAL_NUMBER_RESPONSE.headerValue           ? READ_SERIAL_NUMBER_RESPONSE :
               headerValue == WRITE_SERIAL_NUMBER_REQUEST.headerValue ? WRITE_SERIAL_NUMBER_REQUEST :
               headerValue == WRITE_SERIAL_NUMBER_RESPONSE.headerValue   ? WRITE_SERIAL_NUMBER_RESPONSE :
               headerValue == READ_HOLDER_STATUS_REQUEST.headerValue      ? READ_HOLDER_STATUS_REQUEST :
               headerValue == READ_HOLDER_STATUS_RESPONSE.headerValue                    ? READ_HOLDER_STATUS_RESPONSE :
               headerValue == WRITE_HOLDER_STATUS_REQUEST.headerValue               ? WRITE_HOLDER_STATUS_REQUEST :
               headerValue == WRITE_HOLDER_STATUS_RESPONSE.headerValue              ? WRITE_HOLDER_STATUS_RESPONSE :
               headerValue == READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST.headerValue ? READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST :
               headerValue == READ_EXTENDED_HOLDER_USAGE_DATA_RESPONSE.headerValue ? READ_EXTENDED_HOLDER_USAGE_DATA_RESPONSE :
               headerValue == READ_DETAILED_SYSTEM_ERROR_REQUEST.headerValue && headerSubindex == 0 ? READ_DETAILED_SYSTEM_ERROR_REQUEST :
               headerValue == READ_DETAILED_SYSTEM_ERROR_RESPONSE.headerValue && headerSubindex == 0 ? READ_DETAILED_SYSTEM_ERROR_RESPONSE :
               headerValue == READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST.headerValue && headerSubindex == 1 ? READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST :
               headerValue == READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE.headerValue && headerSubindex == 1 ? READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE :
               headerValue == READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST.headerValue ? READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST :
               headerValue == READ_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE.headerValue ? READ_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE :
               headerValue == WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST.headerValue ? WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST :
               headerValue == WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE.headerValue ? WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE :
               headerValue == READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST.headerValue ? READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST :
               headerValue == READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE.headerValue ? READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE :
               headerValue == WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST.headerValue ? WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST :
               headerValue == WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE.headerValue ? WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE :
               headerValue == READ_CHARGER_CAPABILITIES_REQUEST.headerValue      ? READ_CHARGER_CAPABILITIES_REQUEST : 
               headerValue == READ_CHARGER_CAPABILITIES_RESPONSE.headerValue     ? READ_CHARGER_CAPABILITIES_RESPONSE :
               headerValue == ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE.headerValue   ? ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE :
               headerValue == READ_HAPTIC_PROFILE_REQUEST.headerValue            ? READ_HAPTIC_PROFILE_REQUEST :
               headerValue == READ_HAPTIC_PROFILE_RESPONSE.headerValue          ? READ_HAPTIC_PROFILE_RESPONSE :
               headerValue == WRITE_HAPTIC_PROFILE_REQUEST.headerValue       ? WRITE_HAPTIC_PROFILE_REQUEST :
               headerValue == WRITE_HAPTIC_PROFILE_RESPONSE.headerValue      ? WRITE_HAPTIC_PROFILE_RESPONSE :
               headerValue == READ_DEVICE_ALARM_PROFILE_REQUEST.headerValue        ? READ_DEVICE_ALARM_PROFILE_REQUEST :
               headerValue == READ_DEVICE_ALARM_PROFILE_RESPONSE.headerValue               ? READ_DEVICE_ALARM_PROFILE_RESPONSE :
               headerValue == WRITE_DEVICE_ALARM_PROFILE_REQUEST.headerValue              ? WRITE_DEVICE_ALARM_PROFILE_REQUEST :
               headerValue == WRITE_DEVICE_ALARM_PROFILE_RESPONSE.headerValue             ? WRITE_DEVICE_ALARM_PROFILE_RESPONSE :
               headerValue == READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST.headerValue    ? READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST :
               headerValue == READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE.headerValue            ? READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE :
               headerValue == WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST.headerValue              ? WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST :
               headerValue == WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE.headerValue              ? WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE :
               headerValue == WRITE_DEVICE_AUTHENTICATION_REQUEST.headerValue     ? WRITE_DEVICE_AUTHENTICATION_REQUEST :
               headerValue == WRITE_DEVICE_AUTHENTICATION_RESPONSE.headerValue && isFwUpdateStarted ? WRITE_DEVICE_AUTHENTICATION_RESPONSE :
               headerValue == WRITE_DEVICE_AUTHENTICATION_ERROR.headerValue ? WRITE_DEVICE_AUTHENTICATION_ERROR :
               headerValue == WRITE_START_PROGRAMMING_REQUEST.headerValue         ? WRITE_START_PROGRAMMING_REQUEST :
               headerValue == WRITE_START_PROGRAMMING_RESPONSE.headerValue             ? WRITE_START_PROGRAMMING_RESPONSE :
               headerValue == WRITE_START_PROGRAMMING_ERROR.headerValue ? WRITE_START_PROGRAMMING_ERROR :
               headerValue == WRITE_PROGRAM_BLOCK_REQUEST.headerValue       ? WRITE_PROGRAM_BLOCK_REQUEST :
               headerValue == WRITE_PROGRAM_BLOCK_RESPONSE.headerValue       ? WRITE_PROGRAM_BLOCK_RESPONSE :
               headerValue == WRITE_PROGRAM_BLOCK_ERROR.headerValue ? WRITE_PROGRAM_BLOCK_ERROR :
               headerValue == WRITE_END_PROGRAMMING_REQUEST.headerValue ? WRITE_END_PROGRAMMING_REQUEST :
               headerValue == WRITE_END_PROGRAMMING_RESPONSE.headerValue ? WRITE_END_PROGRAMMING_RESPONSE :
               headerValue == WRITE_END_PROGRAMMING_ERROR.headerValue ? WRITE_END_PROGRAMMING_ERROR :
               headerValue == READ_HOLDER_BATTERY_STATUS_REQUEST.headerValue    ? READ_HOLDER_BATTERY_STATUS_REQUEST :
               headerValue == READ_HOLDER_BATTERY_STATUS_RESPONSE.headerValue            ? READ_HOLDER_BATTERY_STATUS_RESPONSE :
               headerValue == READ_CHARGER_CONVERSATION_FACTOR_REQUEST.headerValue 
                       && headerSubindex == 0                                                                                    ? READ_CHARGER_CONVERSATION_FACTOR_REQUEST :
               headerValue == READ_CHARGER_CONVERSATION_FACTOR_RESPONSE.headerValue       ? READ_CHARGER_CONVERSATION_FACTOR_RESPONSE :
               headerValue == READ_HOLDER_CONVERSATION_FACTOR_REQUEST.headerValue 
                                                                                                                                 ? READ_HOLDER_CONVERSATION_FACTOR_REQUEST :
               headerValue == READ_HOLDER_CONVERSATION_FACTOR_RESPONSE.headerValue         ? READ_HOLDER_CONVERSATION_FACTOR_RESPONSE :
               headerValue == READ_CHARGER_SYSTEM_STATUS_REQUEST.headerValue 
                       && headerSubindex == 0                                                                                    ? READ_CHARGER_SYSTEM_STATUS_REQUEST :
               headerValue == READ_CHARGER_SYSTEM_STATUS_RESPONSE.headerValue               ? READ_CHARGER_SYSTEM_STATUS_RESPONSE :
               headerValue == WRITE_CHARGER_SYSTEM_STATUS_REQUEST.headerValue               ? WRITE_CHARGER_SYSTEM_STATUS_REQUEST :
               headerValue == WRITE_CHARGER_SYSTEM_STATUS_RESPONSE.headerValue              ? WRITE_CHARGER_SYSTEM_STATUS_RESPONSE :
               headerValue == READ_CHARGER_DOOR_REQUEST.headerValue         ? READ_CHARGER_DOOR_REQUEST :
               headerValue == READ_CHARGER_DOOR_RESPONSE.headerValue                ? READ_CHARGER_DOOR_RESPONSE :
               headerValue == READ_CHARGER_HAPTIC_PROFILE_REQUEST.headerValue           ? READ_CHARGER_HAPTIC_PROFILE_REQUEST :
               headerValue == READ_CHARGER_HAPTIC_PROFILE_RESPONSE.headerValue          ? READ_CHARGER_HAPTIC_PROFILE_RESPONSE :
               headerValue == WRITE_CHARGER_HAPTIC_PROFILE_REQUEST.headerValue           ? WRITE_CHARGER_HAPTIC_PROFILE_REQUEST :
               headerValue == WRITE_CHARGER_HAPTIC_PROFILE_RESPONSE.headerValue          ? WRITE_CHARGER_HAPTIC_PROFILE_RESPONSE :
               headerValue == READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST.headerValue  ? READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST :
               headerValue == READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE.headerValue          ? READ_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE :
               headerValue == WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST.headerValue          ? WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_REQUEST :
               headerValue == WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE.headerValue          ? WRITE_HOLDER_BATTERY_CHARGING_CURRENT_LIMIT_RESPONSE :
               headerValue == READ_ERROR_LOG_REQUEST.headerValue                     ? READ_ERROR_LOG_REQUEST :
               headerValue == READ_ERROR_LOG_RESPONSE.headerValue                    ? READ_ERROR_LOG_RESPONSE :
               headerValue == WRITE_ERROR_LOG_REQUEST.headerValue                    ? WRITE_ERROR_LOG_REQUEST :
               headerValue == WRITE_ERROR_LOG_RESPONSE.headerValue                   ? WRITE_ERROR_LOG_RESPONSE :
               headerValue == READ_EXTENDED_HAPTIC_PROFILE_REQUEST.headerValue ?  READ_EXTENDED_HAPTIC_PROFILE_REQUEST :
               headerValue == READ_EXTENDED_HAPTIC_PROFILE_RESPONSE.headerValue ?  READ_EXTENDED_HAPTIC_PROFILE_RESPONSE :
               headerValue == WRITE_EXTENDED_HAPTIC_PROFILE_REQUEST.headerValue ?  WRITE_EXTENDED_HAPTIC_PROFILE_REQUEST :
               headerValue == WRITE_EXTENDED_HAPTIC_PROFILE_RESPONSE.headerValue ?  WRITE_EXTENDED_HAPTIC_PROFILE_RESPONSE :
               headerValue == READ_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST.headerValue ?  READ_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST :
               headerValue == READ_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE.headerValue ?  READ_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE :
               headerValue == WRITE_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST.headerValue ?  WRITE_INSTANT_ON_HAPTIC_FEEDBACK_REQUEST :
               headerValue == WRITE_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE.headerValue ?  WRITE_INSTANT_ON_HAPTIC_FEEDBACK_RESPONSE :
                OTHER_TYPE;
    }

    /**
     * Static, so one value is shared by every caller in the process, and volatile, so fromHeader,
     * which reads it without locking, sees the latest value written from any thread; it starts
     * false.
     */
    private static volatile boolean isFwUpdateStarted = false;

    /**
     * Writes under the class lock, while readers rely only on volatile; the flag stays set until
     * it is cleared by passing false, and while it is true the header {(byte) 0x8C, 0x20} resolves
     * to WRITE_DEVICE_AUTHENTICATION_RESPONSE instead of the conversation-factor response.
     */
    public static synchronized void setFwUpdateStarted(boolean isFwUpdate) {
        isFwUpdateStarted = isFwUpdate;
    }

    /**
     * Returns the stored array itself, so every caller receives the same instance held by the
     * constant; for OTHER_TYPE the result is null.
     */
    public byte[] getHeaderByteArray() {
        return headerByteArray;
    }

    /**
     * Maps a constant to the request of its exchange: a request maps to itself, and its response
     * or error maps to that request, for example READ_TIME_RESPONSE to READ_TIME_REQUEST. The
     * switch works on the constant and not on bytes, so shared headers do not affect it; a
     * constant with equal bytes but a different name still gets its own request.
     */
    public MessageType toRequestType() {
        // Declared final, so the compiler checks that each case assigns it exactly once before
        // break.
        final MessageType requestType;
        switch (this) {
            case READ_CHARGER_BATTERY_INFORMATION_REQUEST:
            case READ_CHARGER_BATTERY_INFORMATION_RESPONSE:
                requestType = READ_CHARGER_BATTERY_INFORMATION_REQUEST;
                break;
            case READ_TIME_REQUEST:
            case READ_TIME_RESPONSE:
                requestType = READ_TIME_REQUEST;
                break;
            case WRITE_TIME_REQUEST:
            case WRITE_TIME_RESPONSE:
                requestType = WRITE_TIME_REQUEST;
                break;
            case READ_EPOCH_REQUEST:
            case READ_EPOCH_RESPONSE:
                requestType = READ_EPOCH_REQUEST;
                break;
            case READ_SOFTWARE_IDENTIFICATION_REQUEST:
            case READ_SOFTWARE_IDENTIFICATION_RESPONSE:
                requestType = READ_SOFTWARE_IDENTIFICATION_REQUEST;
                break;
            case WRITE_RESET_REQUEST:
            case WRITE_RESET_RESPONSE:
                requestType = WRITE_RESET_REQUEST;
                break;
            case WRITE_MASTER_COMMUNICATION_REQUEST:
            case WRITE_MASTER_COMMUNICATION_RESPONSE:
                requestType = WRITE_MASTER_COMMUNICATION_REQUEST;
                break;
            case READ_CHARGER_LIFE_DATA_REQUEST:
            case READ_CHARGER_LIFE_DATA_RESPONSE:
                requestType = READ_CHARGER_LIFE_DATA_REQUEST;
                break;
            case READ_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST:
            case READ_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                requestType = READ_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST;
                break;
            case WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST:
            case WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                requestType = WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST;
                break;
            case READ_HOLDER_LIFE_DATA_REQUEST:
            case READ_HOLDER_LIFE_DATA_RESPONSE:
                requestType = READ_HOLDER_LIFE_DATA_REQUEST;
                break;
            case READ_SERIAL_NUMBER_REQUEST:
            case READ_SERIAL_NUMBER_RESPONSE:
                requestType = READ_SERIAL_NUMBER_REQUEST;
                break;
            case WRITE_SERIAL_NUMBER_REQUEST:
            case WRITE_SERIAL_NUMBER_RESPONSE:
                requestType = WRITE_SERIAL_NUMBER_REQUEST;
                break;
            case READ_HOLDER_STATUS_REQUEST:
            case READ_HOLDER_STATUS_RESPONSE:
                requestType = READ_HOLDER_STATUS_REQUEST;
                break;
            case WRITE_HOLDER_STATUS_REQUEST:
            case WRITE_HOLDER_STATUS_RESPONSE:
                requestType = WRITE_HOLDER_STATUS_REQUEST;
                break;
            case READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST:
            case READ_EXTENDED_HOLDER_USAGE_DATA_RESPONSE:
                requestType = READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST;
                break;
            case READ_DETAILED_SYSTEM_ERROR_REQUEST:
            case READ_DETAILED_SYSTEM_ERROR_RESPONSE:
                requestType = READ_DETAILED_SYSTEM_ERROR_REQUEST;
                break;
            case READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST:
            case READ_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE:
                requestType = READ_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST;
                break;
            case WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST:
            case WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_RESPONSE:
                requestType = WRITE_HOLDER_USAGE_DATA_FROM_HOLDER_REQUEST;
                break;
            // Three constants feed this request: the normal response and
            // ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE both lead back to the read
            // that was sent.
            case READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST:
            case READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
            case ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                requestType = READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST;
                break;
            case WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST:
            case WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                requestType = WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST;
                break;
            case READ_HAPTIC_PROFILE_REQUEST:
            case READ_HAPTIC_PROFILE_RESPONSE:
                requestType = READ_HAPTIC_PROFILE_REQUEST;
                break;
            case WRITE_HAPTIC_PROFILE_REQUEST:
            case WRITE_HAPTIC_PROFILE_RESPONSE:
                requestType = WRITE_HAPTIC_PROFILE_REQUEST;
                break;
            case READ_CHARGER_CAPABILITIES_REQUEST:
            case READ_CHARGER_CAPABILITIES_RESPONSE:
                requestType = READ_CHARGER_CAPABILITIES_REQUEST;
                break;
            // Kept apart from READ_DETAILED_SYSTEM_ERROR_REQUEST even though the bytes match,
            // because fromHeader has already split them by subindex before this mapping runs.
            case READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST:
            case READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE:
                requestType = READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST;
                break;
            case READ_DEVICE_ALARM_PROFILE_REQUEST:
            case READ_DEVICE_ALARM_PROFILE_RESPONSE:
                requestType = READ_DEVICE_ALARM_PROFILE_REQUEST;
                break;
            case WRITE_DEVICE_ALARM_PROFILE_REQUEST:
            case WRITE_DEVICE_ALARM_PROFILE_RESPONSE:
                requestType = WRITE_DEVICE_ALARM_PROFILE_REQUEST;
                break;
            case READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST:
            case READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                requestType = READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST;
                break;
            case WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST:
            case WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                requestType = WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST;
                break;
            // Error constants join their request's group, so an authentication error is matched
            // with the authentication request just as a normal reply is.
            case WRITE_DEVICE_AUTHENTICATION_REQUEST:
            case WRITE_DEVICE_AUTHENTICATION_RESPONSE:
            case WRITE_DEVICE_AUTHENTICATION_ERROR:
                requestType = WRITE_DEVICE_AUTHENTICATION_REQUEST;
                break;
            case WRITE_START_PROGRAMMING_REQUEST:
            case WRITE_START_PROGRAMMING_RESPONSE:
            case WRITE_START_PROGRAMMING_ERROR:
                requestType = WRITE_START_PROGRAMMING_REQUEST;
                break;
            case WRITE_PROGRAM_BLOCK_REQUEST:
            case WRITE_PROGRAM_BLOCK_RESPONSE:
            case WRITE_PROGRAM_BLOCK_ERROR:
                requestType = WRITE_PROGRAM_BLOCK_REQUEST;
                break;
            case WRITE_END_PROGRAMMING_REQUEST:
            case WRITE_END_PROGRAMMING_RESPONSE:
            case WRITE_END_PROGRAMMING_ERROR:
                requestType = WRITE_END_PROGRAMMING_REQUEST;
                break;
            case READ_HOLDER_BATTERY_STATUS_REQUEST:
            case READ_HOLDER_BATTERY_STATUS_RESPONSE:
                requestType = READ_HOLDER_BATTERY_STATUS_REQUEST;
                break;
            case READ_CHARGER_CONVERSATION_FACTOR_REQUEST:
            case READ_CHARGER_CONVERSATION_FACTOR_RESPONSE:
                requestType = READ_CHARGER_CONVERSATION_FACTOR_REQUEST;
                break;
            case READ_HOLDER_CONVERSATION_FACTOR_REQUEST:
            case READ_HOLDER_CONVERSATION_FACTOR_RESPONSE:
                requestType = READ_HOLDER_CONVERSATION_FACTOR_REQUEST;
                break;
            case READ_CHARGER_SYSTEM_STATUS_REQUEST:
            case READ_CHARGER_SYSTEM_STATUS_RESPONSE:
                requestType = READ_CHARGER_SYSTEM_STATUS_REQUEST;
                break;
            case WRITE_CHARGER_SYSTEM_STATUS_REQUEST:
            case WRITE_CHARGER_SYSTEM_STATUS_RESPONSE:
                requestType = WRITE_CHARGER_SYSTEM_STATUS_REQUEST;
                break;
            case READ_CHARGER_DOOR_REQUEST:
            case READ_CHARGER_DOOR_RESPONSE:
                requestType = READ_CHARGER_DOOR_REQUEST;
                break;
            case READ_CHARGER_HAPTIC_PROFILE_REQUEST:
            case READ_CHARGER_HAPTIC_PROFILE_RESPONSE:
                requestType = READ_CHARGER_HAPTIC_PROFILE_REQUEST;
                break;
            case WRITE_CHARGER_HAPTIC_PROFILE_REQUEST:
            case WRITE_CHARGER_HAPTIC_PROFILE_RESPONSE:
                requestType = WRITE_CHARGER_HAPTIC_PROFILE_REQUEST;
                break;
            // Every constant without a case, OTHER_TYPE included, yields OTHER_TYPE, so this
            // result means no request pairing is defined here rather than that the header was
            // unknown.
            default:
                requestType = OTHER_TYPE;
                break;
        }
        // Single exit point: every branch has assigned requestType by the time control reaches it.
        return requestType;
    }
}
