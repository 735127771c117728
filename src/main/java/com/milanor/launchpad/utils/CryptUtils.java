package com.milanor.launchpad.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

    // Placeholder for the 24-byte AES key.
    private static final byte[] AES_KEY = "REPLACE_WITH_24_BYTE_KEY".getBytes();

    public static String md5(String data) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] array = digest.digest(data.getBytes());
            String hashText = new BigInteger(1, array).toString(16);
            StringBuilder sb = new StringBuilder(hashText);
            while (sb.length() < 32) {
                sb.insert(0, "0");
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException ignore) {
        }
        return md5;
    }

    public static String encrypt(String value)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        byte[] clean = value.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY, "AES");
        // Encrypt.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = new byte[cipher.getOutputSize(clean.length)];
        int enc_len = cipher.update(clean, 0, clean.length, encrypted, 0);
        cipher.doFinal(encrypted, enc_len);
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static String decrypt(String value) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            ShortBufferException {
        if (value.isEmpty()) {
            return "";
        }
        byte[] encrypted = Base64.decode(value, Base64.DEFAULT);
        int length = encrypted.length;
        SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY, "AES");
        // Decrypt.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = new byte[cipher.getOutputSize(length)];
        int dec_len = cipher.update(encrypted, 0, length, decrypted, 0);
        cipher.doFinal(decrypted, dec_len);
        return new String(decrypted).trim();
    }

}
