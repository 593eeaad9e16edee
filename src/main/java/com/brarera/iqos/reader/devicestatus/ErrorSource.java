/*
 * Decodes the holder's 8-bit error field into enum values, one per set bit, and maps single-byte
 * report codes back to the same values. Bit 0 is HOLDER_SYSTEM_DEFECT.
 */
package com.brarera.iqos.reader.devicestatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder error bits of the device status; bit 0 reports a holder system defect. Each set bit of the status code is one error; the storage value is
 * the bit index plus one, and the same value is the single-byte code of detailed error reports.
 */
public enum ErrorSource {
    HOLDER_SYSTEM_DEFECT(0),
    BIT_1(1),
    BIT_2(2),
    BIT_3(3),
    BIT_4(4),
    BIT_5(5),
    BIT_6(6),
    BIT_7(7);

    /**
     * Bit index 0 to 7 that is tested against the status code.
     */
    private final int bit;

    ErrorSource(int bit) {
        this.bit = bit;
    }

    public int getStorageValue() {
        // Ranges from 1 to 8, so a zero code never stands for an error. HOLDER_SYSTEM_DEFECT
        // stores as 1.
        return bit + 1;
    }

    /**
     * Every error whose bit is set; an empty list for 0.
     */
    public static List<ErrorSource> fromCode(int code) {
        List<ErrorSource> result = new ArrayList<>();
        for (ErrorSource value : values()) {
            // Code 0x81 yields [HOLDER_SYSTEM_DEFECT, BIT_7] in declaration order. Bits above 7
            // are ignored.
            if ((code & (1 << value.bit)) != 0) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * The error with this single-byte code, or null when none has it.
     */
    public static ErrorSource fromByte(byte code) {
        for (ErrorSource value : values()) {
            // The mask reads the byte as 0 to 255, so byte 1 gives HOLDER_SYSTEM_DEFECT, while 0
            // and any value above 8 give null.
            if (value.getStorageValue() == (code & 0xFF)) {
                return value;
            }
        }
        return null;
    }
}
