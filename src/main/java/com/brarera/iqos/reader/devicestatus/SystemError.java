/*
 * Decodes the holder's 32-bit system error field into enum values, one per set bit, with storage
 * values from 1 to 32.
 */
package com.brarera.iqos.reader.devicestatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder system error bits (32-bit field) of the device status. Each set bit of the status code is one error; the storage value is
 * the bit index plus one, and the same value is the single-byte code of detailed error reports.
 */
public enum SystemError {
    BIT_0(0),
    BIT_1(1),
    BIT_2(2),
    BIT_3(3),
    BIT_4(4),
    BIT_5(5),
    BIT_6(6),
    BIT_7(7),
    BIT_8(8),
    BIT_9(9),
    BIT_10(10),
    BIT_11(11),
    BIT_12(12),
    BIT_13(13),
    BIT_14(14),
    BIT_15(15),
    BIT_16(16),
    BIT_17(17),
    BIT_18(18),
    BIT_19(19),
    BIT_20(20),
    BIT_21(21),
    BIT_22(22),
    BIT_23(23),
    BIT_24(24),
    BIT_25(25),
    BIT_26(26),
    BIT_27(27),
    BIT_28(28),
    BIT_29(29),
    BIT_30(30),
    BIT_31(31);

    private final int bit;

    SystemError(int bit) {
        this.bit = bit;
    }

    public int getStorageValue() {
        return bit + 1;
    }

    /**
     * Every error whose bit is set; an empty list for 0.
     */
    public static List<SystemError> fromCode(long code) {
        List<SystemError> result = new ArrayList<>();
        for (SystemError value : values()) {
            // The code is a long and the mask uses 1L, so bit 31 is tested as a positive value.
            // Code 0x80000001L yields [BIT_0, BIT_31], and bits above 31 are ignored.
            if ((code & (1L << value.bit)) != 0) {
                result.add(value);
            }
        }
        return result;
    }
}
