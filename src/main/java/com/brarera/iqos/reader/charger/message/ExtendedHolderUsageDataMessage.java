/*
 * Reads holder usage records from the charger and acknowledges them with a write. newReadRequest
 * asks for one record by index, optionally selecting record type 0x17, and newWriteRequest frames
 * a write carrying a record index. The public constructor decodes a response of at least 24
 * payload bytes in one of two layouts. Record type 0x00 in format three carries two 32-bit times,
 * four values and up to eight usage values; record type 0x17 carries sixteen usage values.
 * copyFrom merges a second record into this one, and the valid flag changes only through setValid.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.annimon.stream.IntStream;
import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

import java.util.ArrayList;
import java.util.List;

public class ExtendedHolderUsageDataMessage extends MessageFrame {
    private static final String logTag = ExtendedHolderUsageDataMessage.class.getSimpleName();

    private int recordType;
    private int recordFormat;
    private boolean flagSet;

    private long timeA;
    private long timeB;

    private int valueA;
    private int valueB;
    private int valueC;
    private int valueD;

    /**
     * Null until a response of either handled layout is decoded or values are copied or supplied
     * through Factory.
     */
    private int usageValues[];

    private boolean valid;

    public ExtendedHolderUsageDataMessage(byte[] headerByteArray, MessageType messageType) {
        super(headerByteArray, messageType);

        if (payload != null && payload.length >= 24) {
            Log.d(logTag, "Create Extended Holder Usage Data Read Response");
            Log.d(logTag, "Optional message data: " + ByteUtils.toHexString(payload));

            recordType = payload[0];

            if (recordType == 0x00) {
                // Byte 1 packs the format in its low seven bits and the flag in bit 7, so 0x83
                // gives format 3 with the flag set.
                recordFormat = payload[1] & 0x7F;
                flagSet = ByteUtils.testBit(payload[1], 7);

                if (isFormatThree()) {
                    timeA = ByteUtils.bytesToLong32(payload[2], payload[3], payload[4], payload[5]);
                    timeB = ByteUtils.bytesToLong32(payload[6], payload[7], payload[8], payload[9]);
                    valueA = ByteUtils.bytesToInt16(payload[10], payload[11]);
                    // Single bytes widen with their sign, so 0xFF reads as -1.
                    valueB = payload[12];
                    valueC = payload[13];
                    valueD = ByteUtils.bytesToInt16(payload[14], payload[15]);


                    // each usage byte is stored halved
                    byte[] usage = new byte[8];
                    System.arraycopy(payload, 16, usage, 0, usage.length);
                    int tmp[] = new int[8];
                    for (int i = 0; i < usage.length; i++) {
                        // Masking before doubling keeps values in 0 to 510: 0x0A becomes 20 and
                        // 0xFF becomes 510.
                        tmp[i] = (usage[i] & 0xFF) * 2;
                    }
                    // keep only the non-zero usage values
                    List<Integer> list = new ArrayList<>();
                    // Collecting into the list held here keeps the original order, so usage bytes
                    // 05 00 0A end as 10, 20.
                    IntStream.of(tmp).filter(IntNonZeroPredicate.getInstance())
                            .collect(IntegerListSupplier.of(list), IntegerListAdder.of(list));
                    int[] usageFromResponse = new int[list.size()];
                    for (int i = 0; i < usageFromResponse.length; i++) {
                        usageFromResponse[i] = list.get(i);
                    }
                    usageValues = usageFromResponse;
                } else {
                    Log.d(logTag, "Unhandled record format data");
                }
            } else if (recordType == 0x17) {
                // Sixteen bytes from payload index 1 through 16 are doubled like the format three
                // values but zeros are kept, so this layout always yields sixteen entries.
                byte[] usage = new byte[16];
                System.arraycopy(payload, 1, usage, 0, usage.length);
                usageValues = new int[16];
                for (int i = 0; i < usage.length; i++) {
                    usageValues[i] = (usage[i] & 0xFF) * 2;
                }
            } else {
                Log.d(logTag, "Unhandled offset");
            }
        } else if (messageType.equals(MessageType.WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE)) {
            Log.d(logTag, "Create Extended Holder Usage Data Write Response");
        } else {
            Log.e(logTag, "Invalid optional message data");
        }
    }

    private ExtendedHolderUsageDataMessage() {
        // Built from a literal two-byte header and used only by Factory.
        super(new byte[]{0x42, 0x21}, MessageType.READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
    }

    private ExtendedHolderUsageDataMessage(byte[] headerByteArray) {
        super(headerByteArray, MessageType.READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
    }

    private ExtendedHolderUsageDataMessage(int recordIndex) {
        super(buildRecordIndexPayload(recordIndex), MessageType.WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
    }

    /**
     * Six-byte write header: the type bytes, then the 16-bit record index in bytes 2 and 3, with
     * bytes 4 and 5 zero.
     */
    private static byte[] buildRecordIndexPayload(int recordIndex) {
        Log.d(logTag, "Creating Extended Holder Usage Data From Charger Write Request. recordIndex = " + recordIndex);

        final byte[] headerByteArray = new byte[6];
        final byte[] typeData = MessageType.WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST.getHeaderByteArray();
        System.arraycopy(typeData, 0, headerByteArray, 0, 2);

        System.arraycopy(ByteUtils.intToBytes16(recordIndex), 0, headerByteArray, 2, 2);

        return headerByteArray;
    }

    public static ExtendedHolderUsageDataMessage newReadRequest(boolean isFormatThree, int recordIndex) {
        Log.d(logTag, "Creating Extended Holder Usage Data From Charger Read Request recordIndex=" + recordIndex);

        byte[] headerByteArray = new byte[6];

        byte[] typeData = MessageType.READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST.getHeaderByteArray();
        System.arraycopy(typeData, 0, headerByteArray, 0, 2);

        // 0x17 selects the record type carrying sixteen usage values
        if (!isFormatThree) {
            headerByteArray[2] = 0x17;
        }

        // The record index goes in bytes 3 and 4, after the selector in byte 2, which stays zero
        // for format three.
        System.arraycopy(ByteUtils.intToBytes16(recordIndex), 0, headerByteArray, 3, 2);

        return new ExtendedHolderUsageDataMessage(headerByteArray);
    }

    public static ExtendedHolderUsageDataMessage newWriteRequest(int recordIndex) {
        return new ExtendedHolderUsageDataMessage(recordIndex);
    }


    /**
     * Adds the whole seconds in msec to timeB; integer division drops the remainder, so timeB 1000
     * and msec 2500 give 1002.
     */
    public long toSeconds(long msec) {
        return timeB + msec / 1000L;
    }


    public int getRecordType() {
        return recordType;
    }

    public int getRecordFormat() {
        return recordFormat;
    }

    public boolean isFormatThree() {
        return recordFormat == 0x03;
    }

    public boolean isFlagSet() {
        return flagSet;
    }

    public long getTimeA() {
        return timeA;
    }

    public long getTimeB() {
        return timeB;
    }

    public int getValueA() {
        return valueA;
    }

    public int getValueB() {
        return valueB;
    }

    public int getValueC() {
        return valueC;
    }

    public int getValueD() {
        return valueD;
    }

    public int[] getUsageValues() {
        return usageValues;
    }


    /**
     * Scalar fields are overwritten with the other record's values, while usage values are merged
     * rather than replaced.
     */
    public void copyFrom(ExtendedHolderUsageDataMessage other) {
        this.recordType = other.recordType;
        this.flagSet = other.flagSet;
        this.recordFormat = other.recordFormat;
        this.timeA = other.timeA;
        this.timeB = other.timeB;

        this.valueA = other.valueA;
        this.valueB = other.valueB;
        this.valueC = other.valueC;
        this.valueD = other.valueD;

        // the other message's usage values come first, then this message's, zeros dropped
        List<Integer> list = new ArrayList<>();
        // distinct keeps each value's first occurrence, so other {4, 6} and this {6, 0, 8} merge
        // to {4, 6, 8}.
        IntStream.concat(IntStream.of(other.getUsageValues()),
                IntStream.of(this.usageValues)).filter(IntNonZeroPredicate2.getInstance()).distinct().collect(IntegerListSupplier2.of(list), IntegerListAdder2.of(list));

        int[] usageFromResponse = new int[list.size()];
        for (int i = 0; i < usageFromResponse.length; i++) {
            usageFromResponse[i] = list.get(i);
        }

        this.usageValues = usageFromResponse;

    }

    // region Factory
    public static class Factory {

        /**
         * Leaves recordType, recordFormat and flagSet at zero and false, so isFormatThree returns
         * false for such a message.
         */
        public static ExtendedHolderUsageDataMessage create(long timeA, long timeB, int valueA, int valueB, int valueC, int valueD, int[] usageValues) {
            ExtendedHolderUsageDataMessage extendedHolderUsageDataMessage = new ExtendedHolderUsageDataMessage();
            extendedHolderUsageDataMessage.timeA = timeA;
            extendedHolderUsageDataMessage.timeB = timeB;
            extendedHolderUsageDataMessage.valueA = valueA;
            extendedHolderUsageDataMessage.valueB = valueB;
            extendedHolderUsageDataMessage.valueC = valueC;
            extendedHolderUsageDataMessage.valueD = valueD;
            extendedHolderUsageDataMessage.usageValues = usageValues;
            return extendedHolderUsageDataMessage;
        }
    }
    // endregion

    public boolean isValid() {
        return valid;
    }

    /**
     * The constructors never set this flag; it stays false until a caller sets it here.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
