/*
 * Static helpers that convert between ints or longs and little-endian byte arrays, format bytes as
 * hex, and read single bits or bit fields.
 */
package com.brarera.iqos.reader.device;

public class ByteUtils {

    public static String toHexString(byte[] data) {

        if (data == null)
            return "null";

        if (data.length == 0)
            return "[]";

        StringBuilder sb = new StringBuilder(data.length * 6);
        String format = "%02X ";

        sb.append("HEX[");

        // Each byte is printed as two uppercase hex digits plus a space, so {0x0A, 0xFF} becomes
        // "HEX[0A , FF ]".
        sb.append(String.format(format, data[0]));
        for (int i = 1; i < data.length; i++) {
            sb.append(", ");
            sb.append(String.format(format, data[i]));
        }

        sb.append(']');

        return sb.toString();
    }

    public static int bytesToInt16(byte lsb, byte msb) {
        return (msb & 0xFF) << 8 | (lsb & 0xFF);
    }

    public static int bytesToInt24(byte lsb, byte mid, byte msb) {
        // Each byte is masked with 0xFF so that sign extension cannot spill into higher bits. For
        // example, bytes 01 02 03 give 0x030201, which is 197121.
        return (msb & 0xFF) << 16 | (mid & 0xFF) << 8 | (lsb & 0xFF);
    }

    public static long bytesToLong32(byte lsb, byte lmid, byte hmid, byte msb) {
        // The top byte is widened to long so that the result stays unsigned
        long l = (msb & 0xFFL) << 24
                | (hmid & 0xFF) << 16
                | (lmid & 0xFF) << 8
                | (lsb & 0xFF);
        return l;
    }

    public static byte[] intToBytes32(int i) {
        byte[] result = new byte[4];
        // Each byte keeps the low 8 bits of its shifted slice, so 0x12345678 gives 78 56 34 12.
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i & 0xFF00) >> 8);
        result[2] = (byte) ((i & 0xFF0000) >> 16);
        result[3] = (byte) ((i & 0xFF000000) >> 24);
        return result;
    }

    public static byte[] longToBytes32(long i) {
        byte[] result = new byte[4];
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i >>> 8) & 0xFF);
        result[2] = (byte) ((i >>> 16) & 0xFF);
        result[3] = (byte) ((i >>> 24) & 0xFF);
        return result;
    }

    public static byte[] intToBytes16(int i) {
        byte[] result = new byte[2];
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i >>> 8) & 0xFF);
        return result;
    }

    public static byte[] intToBytes24(int i) {
        byte[] result = new byte[3];
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i & 0xFF00) >> 8);
        result[2] = (byte) ((i & 0xFF0000) >> 16);
        return result;
    }

    public static byte[] intToBytesTwo(int i) {
        byte[] result = new byte[2];
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i & 0xFF00) >> 8);
        return result;
    }

    public static byte intToByte(int i) {
        byte result;
        result = (byte) (i & 0xFF);
        return result;
    }

    public static boolean testBit(int value, int bitMask) {
        // The second argument is a bit index, not a mask. For example, testBit(4, 2) is true.
        int result = (value >> bitMask) & 1;
        return result != 0;
    }

    public static int extractBits(int value, int offset, int size) {
        // Find the Mask and apply it to the value
        int result = (0xFF >>> (8 - size)) << offset & value;
        // Shift it by offset to the right
        return result >> offset;
    }
}
