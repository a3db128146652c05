/*
 * Hex conversion and SHA-256 hashing of a stream.
 */
package com.torvonix.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    /** 小写的十六进制 */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf drops the sign extension of a negative byte: 0xAB, which is -85,
            // gives a and then b.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        // Two digits make each byte, in either case; an odd trailing digit is ignored, so "abc"
        // gives the one byte 0xAB, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static byte[] sha256(InputStream in) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.toString());
        }
        byte[] buffer = new byte[1024];
        int len;
        // Reads until end of stream without closing it; a missing SHA-256 provider surfaces as an
        // IOException.
        while ((len = in.read(buffer)) >= 0) {
            digest.update(buffer, 0, len);
        }
        return digest.digest();
    }
}
