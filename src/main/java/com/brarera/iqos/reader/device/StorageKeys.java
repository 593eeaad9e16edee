/*
 * Hashes a name with SHA-256 over its UTF-8 bytes and returns the 32-byte digest as 64 lower-case
 * hex characters, so the same name always gives the same key.
 */
package com.brarera.iqos.reader.device;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a user name into a file-name-safe key: the SHA-256 of the name in lower-case hex.
 */
public class StorageKeys {

    public static String toStorageKey(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The formatter treats a negative byte as unsigned here, so byte -1 gives "ff" and
                // byte 10 gives "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped in an unchecked exception so callers need not declare the checked one.
            throw new IllegalStateException(e);
        }
    }
}
