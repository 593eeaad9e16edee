/*
 * Requests and decodes the charger's detailed system error. newReadRequest uses the private
 * constructor over the read request type's stock header, and the public constructor maps a
 * response payload onto typed values. The first, third and fourth payload bytes are turned into
 * ChargerError, ErrorSource and ErrorType through each type's fromByte, and the second byte is
 * kept as a number. Payloads that are null or shorter than four bytes are logged before any
 * parsing and leave every field null or zero.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.devicestatus.ChargerError;
import com.brarera.iqos.reader.devicestatus.ErrorSource;
import com.brarera.iqos.reader.devicestatus.ErrorType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class DetailedSystemErrorMessage extends MessageFrame {
    private static final String logTag = DetailedSystemErrorMessage.class.getSimpleName();

    private ChargerError errorCode;
    private int errorValue;
    private ErrorSource errorSource;
    private ErrorType errorType;

    private DetailedSystemErrorMessage() {
        super(MessageType.READ_DETAILED_SYSTEM_ERROR_REQUEST.getHeaderByteArray(),
                MessageType.READ_DETAILED_SYSTEM_ERROR_REQUEST);
    }

    public static DetailedSystemErrorMessage newReadRequest() {
        Log.d(logTag, "Creating Detailed System Error Command Read Request");
        return new DetailedSystemErrorMessage();
    }

    public DetailedSystemErrorMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);

        if (payload == null || payload.length < 4) {
            Log.e(logTag, "Invalid optional message data");
            return;
        }

        Log.d(logTag, "Create Charger Detailed System Error Read Response");
        Log.d(logTag, "Optional message data: " + ByteUtils.toHexString(payload));

        this.errorCode = ChargerError.fromByte(payload[0]);
        // The byte is widened with its sign, so 0x80 to 0xFF give -128 to -1.
        this.errorValue = payload[1];
        this.errorSource = ErrorSource.fromByte(payload[2]);
        this.errorType = ErrorType.fromByte(payload[3]);
    }

    public ChargerError getErrorCode() {
        return errorCode;
    }

    public int getErrorValue() {
        return errorValue;
    }

    public ErrorSource getErrorSource() {
        return errorSource;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
