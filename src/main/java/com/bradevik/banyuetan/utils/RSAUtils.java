/*
 * Encrypts and decrypts strings with RSA and PKCS#1 padding, working in chunks because a single
 * RSA operation takes a limited number of bytes. Keys are read from Base64 text streams and parsed
 * as X.509 (public) or PKCS#8 (private) DER. rsaEncrypt returns the concatenated cipher blocks in
 * Base64, which is the form rsaDecrypt reads. Both sides must therefore use the same key size and
 * the same encode charset.
 */
package com.bradevik.banyuetan.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    public static String rsaEncrypt(String content, String publicKeyPEM, String encode) throws Exception {
        try {
            PublicKey pubkey = RSAUtils.getPublicKeyFromX509("RSA", new ByteArrayInputStream(
                    publicKeyPEM.getBytes()));

            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            // 1 is Cipher.ENCRYPT_MODE. encode picks the charset for the plaintext bytes and for
            // the returned Base64 string, and the platform default is used when it is blank.
            cipher.init(1, pubkey);
            byte[] data = StringUtils.isEmpty(encode) ? content.getBytes() : content
                    .getBytes(encode);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;

            int i = 0;
            while (inputLen - offSet > 0) {
                byte[] cache;
                // 117-byte chunks match PKCS#1 v1.5 on a 128-byte modulus: 128 bytes minus 11
                // padding bytes. Each chunk becomes one 128-byte block, so 300 bytes split into
                // chunks of 117, 117 and 66 and give 384 output bytes.
                if (inputLen - offSet > 117) {
                    cache = cipher.doFinal(data, offSet, 117);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                ++i;
                offSet = i * 117;
            }
            // Base64.DEFAULT inserts line breaks into the output, and decoding with the same flag
            // skips them.
            byte[] encryptedData = Base64.encode(out.toByteArray(), Base64.DEFAULT);
            out.close();

            return StringUtils.isEmpty(encode) ? new String(encryptedData) : new String(
                    encryptedData, encode);
        } catch (Exception e) {
            throw e;
        }
    }

    public static String rsaDecrypt(String content, String privateKeyPEM, String encode) throws Exception {
        try {
            PrivateKey prikey = RSAUtils.getPrivateKeyFromPKCS8("RSA", new ByteArrayInputStream(
                    privateKeyPEM.getBytes()));

            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            // 2 is Cipher.DECRYPT_MODE. The content is Base64-decoded first, then each 128-byte
            // block decrypts back into one plaintext chunk.
            cipher.init(2, prikey);
            byte[] data = StringUtils.isEmpty(encode) ? Base64.decode(content.getBytes(),
                    Base64.DEFAULT) : Base64.decode(content.getBytes(encode), Base64.DEFAULT);

            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;

            int i = 0;
            while (inputLen - offSet > 0) {
                byte[] cache;
                if (inputLen - offSet > 128) {
                    cache = cipher.doFinal(data, offSet, 128);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                ++i;
                offSet = i * 128;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            return StringUtils.isEmpty(encode) ? new String(decryptedData) : new String(
                    decryptedData, encode);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns null when the stream is null or the algorithm is blank. Otherwise it reads the whole
     * stream as text, Base64-decodes it and parses it as PKCS#8 DER, throwing on malformed input.
     */
    public static PrivateKey getPrivateKeyFromPKCS8(String algorithm, InputStream ins) throws Exception {
        if (ins != null && !StringUtils.isEmpty(algorithm)) {
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

            byte[] encodedKey = StreamUtils.readText(ins).getBytes();
            encodedKey = Base64.decode(encodedKey, Base64.DEFAULT);
            PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
            return privateKey;
        }
        return null;
    }

    /**
     * Has no null checks, unlike the private-key loader. The stream text is Base64-decoded and
     * parsed as X.509 DER, and any parse error is thrown to the caller.
     */
    public static PublicKey getPublicKeyFromX509(String algorithm, InputStream ins) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        StringWriter writer = new StringWriter();
        StreamUtils.io(new InputStreamReader(ins), writer);
        byte[] encodedKey = writer.toString().getBytes();

        encodedKey = Base64.decode(encodedKey, Base64.DEFAULT);

        return keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
    }
}
