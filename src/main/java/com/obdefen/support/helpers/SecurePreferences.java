/*
 * Stores strings in a private preferences file named with a _secure suffix. Each value is
 * encrypted with AES-CBC, and with encryptKeys each key is replaced by its SHA-256 hash. The
 * constructor derives the key and IV once. put, getString, containsKey and removeValue all run
 * their key through toKey, so lookups match what was written.
 */
package com.obdefen.support.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A SharedPreferences file whose values (and, with encryptKeys, keys) are AES encrypted. The key
 * and IV are derived from the app's package name and the random IV text that the plain
 * preferences file keeps under ivKey.
 */
public class SecurePreferences
{
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public SecurePreferences(Context context, String preferenceName, String ivKey, boolean encryptKeys)
    {
        this.preferences = context.getSharedPreferences(preferenceName + "_secure", Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        // When nothing is stored under ivKey, the key name itself serves as the IV text. If the
        // stored text later changes, a different key is derived, earlier values no longer decrypt,
        // and getString returns null for them.
        String ivText = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getString(ivKey, ivKey);
        byte[] digest = sha256(context.getPackageName() + ":" + ivText);
        // The 32-byte SHA-256 digest is split: bytes 0 to 15 become an AES-128 key and bytes 16 to
        // 31 the IV, used alike for every value.
        this.key = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
        this.iv = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
    }

    /**
     * A random text of the given length, to be stored as the IV.
     */
    public static String generateIv(int length)
    {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++)
        {
            // Picks each character uniformly from the 62 letters and digits.
            builder.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        }
        return builder.toString();
    }

    public void put(String key, String value)
    {
        if (value == null)
        {
            removeValue(key);
        }
        else
        {
            // commit writes synchronously before it returns.
            preferences.edit().putString(toKey(key), encrypt(value)).commit();
        }
    }

    /**
     * Null when the key is absent or its value cannot be decrypted.
     */
    public String getString(String key)
    {
        String stored = preferences.getString(toKey(key), null);
        return stored == null ? null : decrypt(stored);
    }

    public boolean containsKey(String key)
    {
        return preferences.contains(toKey(key));
    }

    public void removeValue(String key)
    {
        preferences.edit().remove(toKey(key)).commit();
    }

    private String toKey(String key)
    {
        if (!encryptKeys)
        {
            return key;
        }
        // Hashing is one way, so with encryptKeys the stored names cannot be turned back into the
        // original keys; the same key always hashes to the same name.
        return Base64.encodeToString(sha256(key), Base64.NO_WRAP);
    }

    private String encrypt(String value)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("Cannot encrypt", e);
        }
    }

    private String decrypt(String value)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Bad Base64 raises IllegalArgumentException, and a padding failure after decryption
            // raises a GeneralSecurityException; the catch below turns both into null.
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            return null;
        }
    }

    private static byte[] sha256(String text)
    {
        try
        {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
