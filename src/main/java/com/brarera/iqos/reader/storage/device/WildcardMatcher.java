/*
 * Compares two strings ignoring case, where each '*' in either one matches exactly one character,
 * so "AB*D" matches "abxd" but not "abxyd"; a null argument gives false.
 */
package com.brarera.iqos.reader.storage.device;

public class WildcardMatcher {
    public static boolean matches(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        if (first.contains("*")) { // first contains a wildcard pattern
            return second.matches("(?i:^" + first.replaceAll("\\*", ".") + "$)");
        }
        if (second.contains("*")) { // second contains a wildcard pattern
            return first.matches("(?i:^" + second.replaceAll("\\*", ".") + "$)");
        }
        return first.equalsIgnoreCase(second);
    }
}
