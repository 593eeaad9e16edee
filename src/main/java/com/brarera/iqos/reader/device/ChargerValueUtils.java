/*
 * Static helpers used by device code: they normalize raw serial text, take its device number, and
 * compare firmware versions against fixed minimums through VersionUtils.
 */
package com.brarera.iqos.reader.device;

/**
 * Charger serial numbers ("0x" and 20 hex digits, the last 8 being the device number) and
 * firmware capability checks.
 */
public class ChargerValueUtils {

    static final String MIN_HOLDER_CONFIGURATION_VERSION = "1.0.0";
    static final String MIN_HOLDER_ACTION_VERSION = "1.2.0";

    /**
     * Keeps the hex digits of the text after "0x", so NUL padding and spaces are dropped.
     */
    public static String parseSerialNumber(String value) {
        String digits = value.startsWith("0x") || value.startsWith("0X") ? value.substring(2) : value;
        StringBuilder builder = new StringBuilder("0x");
        for (char c : digits.toCharArray()) {
            // Character.digit returns -1 for non-hex characters, so spaces, NULs and letters
            // beyond F are dropped and a to f become upper case; for example "0x00ab 12" gives
            // "0x00AB12".
            if (Character.digit(c, 16) >= 0) {
                builder.append(Character.toUpperCase(c));
            }
        }
        // Only the "0x" prefix is left when no digit survived, as with empty or bare "0x" input.
        if (builder.length() == 2) {
            throw new IllegalArgumentException("No serial number in " + value);
        }
        return builder.toString();
    }

    /**
     * The device number is the 32-bit value in the last 8 hex digits.
     */
    public static long toDeviceNumber(String serialNumber) {
        // The serial must already carry a two-character prefix, as parseSerialNumber produces.
        String digits = serialNumber.substring(2);
        // At most the last 8 digits are used, so the value fits in 32 bits and parses as a
        // non-negative long; "0x1234" gives 4660.
        return Long.parseLong(digits.substring(Math.max(0, digits.length() - 8)), 16);
    }

    public static boolean isHolderConfigurationSupported(String firmwareVersion) {
        return VersionUtils.isAtLeast(firmwareVersion, MIN_HOLDER_CONFIGURATION_VERSION);
    }

    public static boolean supportsChargedVibration(String firmwareVersion) {
        // Uses VersionUtils' own support check rather than one of the fixed minimums.
        return VersionUtils.isSupportedVersion(firmwareVersion);
    }

    public static boolean supportsHolderAction(String firmwareVersion) {
        return VersionUtils.isAtLeast(firmwareVersion, MIN_HOLDER_ACTION_VERSION);
    }

    /**
     * "v" followed by the trimmed version, or an empty string when there is none.
     */
    public static String formatFirmwareVersion(String firmwareVersion) {
        if (firmwareVersion == null || firmwareVersion.trim().isEmpty()) {
            return "";
        }
        String trimmed = firmwareVersion.trim();
        return trimmed.startsWith("v") ? trimmed : "v" + trimmed;
    }
}
