/*
 * Holds five static boolean flags, all starting true, read and written through static getters and
 * setters; the private constructor blocks instances. resetFlags sets flags 1, 3, 4 and 5 back to
 * true.
 */
package com.brarera.iqos.reader.storage;

public final class SyncFlags {
    private static boolean flag1 = true;
    private static boolean flag2 = true;
    private static boolean flag3 = true;
    private static boolean flag4 = true;
    private static boolean flag5 = true;

    private SyncFlags() {
    }

    public static void resetFlags() {
        SyncFlags.flag1 = true;
        SyncFlags.flag3 = true;
        SyncFlags.flag4 = true;
        SyncFlags.flag5 = true;
    }

    /**
     * Because && binds tighter than ||, this is true when flag1 and flag2 are both true or any of
     * flags 3 to 5 is; e.g. flag1 true with the rest false gives false.
     */
    public static boolean isAnyFlagSet() {
        return (flag1 && flag2 || flag3 || flag4 || flag5);
    }

    // GETTERS

    public static boolean getFlag1() {
        return flag1;
    }

    public static boolean getFlag2() {
        return flag2;
    }

    public static boolean getFlag3() {
        return flag3;
    }

    public static boolean getFlag4() {
        return flag4;
    }

    public static boolean getFlag5() {
        return flag5;
    }

    public static void setFlag1(boolean val) {
        flag1 = val;
    }

    public static void setFlag2(boolean val) {
        flag2 = val;
    }

    public static void setFlag3(boolean val) {
        flag3 = val;
    }

    public static void setFlag4(boolean val) {
        flag4 = val;
    }

    public static void setFlag5(boolean val) {
        flag5 = val;
    }
}
