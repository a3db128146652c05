package com.torvonix.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaDecryptor {

    /**
     * 用公钥还原签名中的内容(PKCS#1 type 1去填充)
     *
     * @param in     签名
     * @param hexKey 十六进制的X.509公钥
     */
    public static InputStream decryptStream(InputStream in, String hexKey) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int len;
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(HashUtils.fromHex(hexKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new ByteArrayInputStream(cipher.doFinal(out.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }
    }
}
