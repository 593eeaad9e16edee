/*
 * Decides whether a charger's software revision reaches a fixed minimum by parsing both strings
 * into integer arrays and comparing them part by part.
 */
package com.brarera.iqos.reader.device;

/**
 * Compares dotted software revisions ("1.2.3", optionally prefixed with "v").
 */
public class VersionUtils {

    /**
     * Oldest charger software that knows the holder charged-vibration profile.
     */
    static final String MIN_SUPPORTED_VERSION = "1.1.0";

    public static boolean isSupportedVersion(String softwareRevision) {
        return isAtLeast(softwareRevision, MIN_SUPPORTED_VERSION);
    }

    /**
     * A null or unparsable revision is never at least the minimum.
     */
    static boolean isAtLeast(String version, String minimum) {
        int[] parts = parse(version);
        int[] min = parse(minimum);
        if (parts == null || min == null) {
            return false;
        }
        // The shorter array is padded with zeros, so "1.1" equals "1.1.0". With "v1.2" against
        // "1.1.0" the first parts match and 2 > 1 returns true.
        for (int i = 0; i < Math.max(parts.length, min.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < min.length ? min[i] : 0;
            if (a != b) {
                return a > b;
            }
        }
        // All parts equal means the version is exactly the minimum, which counts as at least the
        // minimum.
        return true;
    }

    private static int[] parse(String version) {
        if (version == null) {
            return null;
        }
        String trimmed = version.trim();
        // Only a single leading v or V is dropped.
        if (trimmed.startsWith("v") || trimmed.startsWith("V")) {
            trimmed = trimmed.substring(1);
        }
        // Splits on literal dots. Any part that is not an integer, as in "1.a", makes the whole
        // parse return null, and isAtLeast then returns false.
        String[] items = trimmed.split("\\.");
        int[] result = new int[items.length];
        try {
            for (int i = 0; i < items.length; i++) {
                result[i] = Integer.parseInt(items[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }
}
