/*
 * Hashes strings to MD5 hex, and encrypts or decrypts strings with AES-GCM under one fixed key.
 * encrypt emits the IV, ciphertext and tag as a single Base64 value, and decrypt reads back
 * exactly that layout, so values pass between the two unchanged.
 */
package com.milanor.launchpad.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

    // Placeholder for the 24-byte AES key.
    private static final byte[] AES_KEY = "REPLACE_WITH_24_BYTE_KEY".getBytes();

    public static String md5(String data) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] array = digest.digest(data.getBytes());
            // BigInteger with signum 1 reads the digest as unsigned, and toString(16) drops
            // leading zeros, so the loop pads to 32 hex digits; a digest starting with byte 0x0a
            // first prints only 31 digits.
            String hashText = new BigInteger(1, array).toString(16);
            StringBuilder sb = new StringBuilder(hashText);
            while (sb.length() < 32) {
                sb.insert(0, "0");
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException ignore) {
        }
        // Returns an empty string when the MD5 algorithm is unavailable.
        return md5;
    }

    public static String encrypt(String value)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException, InvalidAlgorithmParameterException {
        byte[] clean = value.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY, "AES");
        // Encrypt with a random 12-byte IV, which is written ahead of the ciphertext.
        byte[] encrypted = new byte[12];
        new SecureRandom().nextBytes(encrypted);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, encrypted));
        // Grows the buffer past the IV while keeping it in place; for a 5-byte input,
        // getOutputSize gives 5 plus the 16-byte tag, so the buffer is 12 + 21 = 33 bytes.
        encrypted = Arrays.copyOf(encrypted, 12 + cipher.getOutputSize(clean.length));
        int enc_len = cipher.update(clean, 0, clean.length, encrypted, 12);
        // doFinal writes the remaining ciphertext and the tag right after what update produced.
        cipher.doFinal(encrypted, 12 + enc_len);
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static String decrypt(String value) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            ShortBufferException, InvalidAlgorithmParameterException {
        // An empty input returns an empty string without touching the cipher.
        if (value.isEmpty()) {
            return "";
        }
        byte[] encrypted = Base64.decode(value, Base64.DEFAULT);
        int length = encrypted.length;
        SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY, "AES");
        // Decrypt with the IV that leads the value.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, encrypted, 0, 12));
        byte[] decrypted = new byte[cipher.getOutputSize(length - 12)];
        // update may return 0 because GCM decryption can hold data until the tag is checked, so
        // the length is summed over both calls and only dec_len bytes become the string; a tag
        // mismatch makes doFinal throw.
        int dec_len = cipher.update(encrypted, 12, length - 12, decrypted, 0);
        dec_len += cipher.doFinal(decrypted, dec_len);
        // Uses the platform default charset, the same one encrypt's getBytes uses.
        return new String(decrypted, 0, dec_len);
    }

}
