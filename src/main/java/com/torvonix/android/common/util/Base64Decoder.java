/*
 * Decodes Base64 input into an output array supplied by the caller, and records the decoded byte
 * count in outputLength.
 */
package com.torvonix.android.common.util;

import android.util.Base64;

final class Base64Decoder {
    final byte[] output;
    int outputLength;

    Base64Decoder(byte[] output) {
        this.output = output;
    }

    /**
     * 解码in的前len个字节到output, 输入不是BASE-64时返回false
     */
    boolean process(byte[] in, int len) {
        byte[] decoded;
        try {
            decoded = Base64.decode(in, 0, len, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // The output array must be at least as long as the decoded data, or arraycopy throws;
        // after a false return, outputLength keeps its previous value.
        System.arraycopy(decoded, 0, output, 0, decoded.length);
        outputLength = decoded.length;
        return true;
    }
}
