/*
 * Makes MD5 hex digests and encrypts or decrypts strings with AES. encrypt and decrypt share one
 * key derivation, the MD5 of the key string. They also share one layout: a 16-byte IV followed by
 * the cipher text, Base64 without line breaks.
 */
package com.quavavia.sdklib.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /**
     * 32 lowercase hex characters of the UTF-8 MD5; null for null input.
     */
    public static String md5Encryption(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(str)) {
            // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff". The 16
            // digest bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * AES-128/CBC keyed by the MD5 of key; Base64 of a random IV followed by the cipher text.
     */
    public static String encrypt(String key, String value) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV on each call makes equal inputs encrypt to different outputs. decrypt
        // reads the IV back from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes("UTF-8"));
        // copyOf sizes the output to IV plus cipher text with the IV already at the front.
        // arraycopy then fills in the cipher text from index 16.
        byte[] out = Arrays.copyOf(iv, 16 + data.length);
        System.arraycopy(data, 0, out, 16, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String value) throws Exception {
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16))
                .doFinal(in, 16, in.length - 16), "UTF-8");
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // MD5 always yields 16 bytes, so the AES key is 128-bit whatever the length of the key
        // string.
        cipher.init(mode, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] md5(String str) {
        try {
            return MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            // Wraps the checked exceptions so callers of md5 need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
