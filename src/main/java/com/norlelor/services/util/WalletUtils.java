/*
 * Converts between comma-joined text and string arrays, and decrypts base64 text written by
 * OpenSSL's salted AES-256-CBC mode with a PBKDF2-derived key.
 */
package com.norlelor.services.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class WalletUtils {

    private static final String SEPARATOR = ",";
    private static final byte[] SALTED = "Salted__".getBytes(StandardCharsets.US_ASCII);
    private static final int PBKDF2_ROUNDS = 10000;

    /**
     * Null or empty text gives an empty array.
     */
    public static String[] convertStringToArray(String text) {
        if (text == null || text.isEmpty()) {
            return new String[0];
        }
        // String.split drops trailing empty items, so "a,b," gives two items, and an item that
        // itself holds a comma comes back as two.
        return text.split(SEPARATOR);
    }

    public static String convertArrayToString(String[] array) {
        // An empty array gives "", which convertStringToArray turns back into an empty array.
        return TextUtils.join(SEPARATOR, array);
    }

    /**
     * Decrypts what `openssl enc -aes-256-cbc -pbkdf2 -a` writes: base64 of "Salted__", an 8-byte
     * salt and the ciphertext, with key and IV from PBKDF2-HMAC-SHA256. A wrong password throws.
     */
    public static String decrypt(String password, String data) throws GeneralSecurityException {
        byte[] raw = Base64.decode(data, Base64.DEFAULT);
        // At least 16 bytes are needed, 8 for the "Salted__" prefix and 8 for the salt, before any
        // key is derived.
        if (raw.length < 16 || !Arrays.equals(Arrays.copyOf(raw, 8), SALTED)) {
            throw new GeneralSecurityException("Not salted data");
        }
        byte[] salt = Arrays.copyOfRange(raw, 8, 16);
        // 48 * 8 bits asks PBKDF2 for 48 bytes: bytes 0 to 31 become the AES-256 key and bytes 32
        // to 47 the IV.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ROUNDS, 48 * 8);
        byte[] keyAndIv = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyAndIv, 0, 32, "AES"),
                new IvParameterSpec(keyAndIv, 32, 16));
        // The ciphertext starts right after the 16-byte header, and the plaintext is read as
        // UTF-8.
        return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
    }
}
