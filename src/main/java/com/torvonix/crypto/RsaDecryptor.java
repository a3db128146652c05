/*
 * Applies an RSA public key to a signature. The whole input is read and the hex key is parsed as
 * an X.509 spec. The input, taken as an unsigned big-endian number, is raised to the public
 * exponent modulo the modulus, and the resulting block is returned as a stream.
 */
package com.torvonix.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

public final class RsaDecryptor {

    /**
     * 用公钥还原签名中的内容: 返回去掉前导0的块(PKCS#1 type 1: 01 FF .. FF 00 内容)
     *
     * @param in     签名
     * @param hexKey 十六进制的X.509公钥
     */
    public static InputStream decryptStream(InputStream in, String hexKey) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int len;
        // Reads the input to its end in 256-byte chunks without closing it.
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        RSAPublicKey key;
        try {
            key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(HashUtils.fromHex(hexKey)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }
        // Because toByteArray keeps no leading zero bytes, the block can be shorter than the
        // modulus: a PKCS#1 block beginning 00 01 comes back starting at 01. An empty input
        // becomes 0, a one-byte array that the length check below keeps whole.
        byte[] block = new BigInteger(1, out.toByteArray())
                .modPow(key.getPublicExponent(), key.getModulus()).toByteArray();
        // toByteArray adds a zero sign byte when the top bit is set
        int start = block.length > 1 && block[0] == 0 ? 1 : 0;
        return new ByteArrayInputStream(block, start, block.length - start);
    }
}
