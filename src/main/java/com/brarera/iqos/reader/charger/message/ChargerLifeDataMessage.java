/*
 * Reads charger lifetime counters. newReadRequest sends a frame built from the read request type's
 * stock header, and the public constructor decodes the response payload in stages. Eight bytes are
 * required for the seconds value and the first two counters. The third and fourth counters are
 * read only when the payload reaches ten and twelve bytes. The nested Factory fills a
 * request-typed frame with chosen values without parsing any bytes.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class ChargerLifeDataMessage extends MessageFrame {
    private static final String logTag = ChargerLifeDataMessage.class.getSimpleName();

    private long lifeSeconds;
    private int lifeCountA;
    private int lifeCountB;

    private int lifeCountC;
    private int lifeCountD;

    public ChargerLifeDataMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);

        Log.d(logTag, "Creating Charger Life Data Read Response");
        Log.d(logTag, "Optional message data: " + ByteUtils.toHexString(payload));

        if (payload == null || payload.length < 8) {
            Log.e(logTag, "Invalid optional message data");
            return;
        }

        this.lifeSeconds = ByteUtils.bytesToLong32(payload[0], payload[1], payload[2], payload[3]);
        this.lifeCountA = ByteUtils.bytesToInt16(payload[4], payload[5]);
        this.lifeCountB = ByteUtils.bytesToInt16(payload[6], payload[7]);

        // Optional counters: a 10-byte payload sets lifeCountC and leaves lifeCountD at zero, and
        // an 8-byte payload leaves both at zero.
        if (payload.length >= 10) {
            this.lifeCountC = ByteUtils.bytesToInt16(payload[8], payload[9]);
        }
        if (payload.length >= 12) {
            this.lifeCountD = ByteUtils.bytesToInt16(payload[10], payload[11]);
        }
    }

    private ChargerLifeDataMessage() {
        super(MessageType.READ_CHARGER_LIFE_DATA_REQUEST.getHeaderByteArray(),
                MessageType.READ_CHARGER_LIFE_DATA_REQUEST);
    }

    public static ChargerLifeDataMessage newReadRequest() {
        Log.d(logTag, "Creating Charger Life Data Read Request");
        return new ChargerLifeDataMessage();
    }

    public long getLifeSeconds() {
        return lifeSeconds;
    }

    public int getLifeCountA() {
        return lifeCountA;
    }

    public int getLifeCountB() {
        return lifeCountB;
    }

    public int getLifeCountC() {
        return lifeCountC;
    }

    public int getLifeCountD() {
        return lifeCountD;
    }

    // region Factory
    public static class Factory {

        /**
         * Sets only the seconds and the first two counters; C and D stay zero, and the frame keeps
         * the read request type and its stock header.
         */
        public static ChargerLifeDataMessage create(long lifeSeconds, int lifeCountA, int lifeCountB) {
            ChargerLifeDataMessage chargerLifeDataMessage = new ChargerLifeDataMessage();
            chargerLifeDataMessage.lifeSeconds = lifeSeconds;
            chargerLifeDataMessage.lifeCountA = lifeCountA;
            chargerLifeDataMessage.lifeCountB = lifeCountB;
            return chargerLifeDataMessage;
        }
    }
    // endregion
}
