/*
 * Loads an RSA public key from Base64 text and checks SHA256withRSA/PSS signatures with it. Both
 * methods log failures and return a fallback value instead of throwing.
 */
package com.bradevik.banyuetan.utils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtil {

    /**
     * Decodes the string as a Base64 X.509 SubjectPublicKeyInfo. Returns null if decoding or key
     * parsing fails.
     */
    public static PublicKey getPublicKey(String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] publicKeyBytes = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
            EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            Log.e("TAG", "Exception: ", e);
        }
        return null;
    }

    /**
     * Rebuilds the key from its X.509 encoding and verifies the default-charset bytes of data
     * against the Base64-decoded sign. Null data is verified as the text "null". Any exception,
     * including a null key or null sign, yields false.
     */
    public static boolean verify(String data, PublicKey publicKey, String sign) {
        boolean verifySuccess = false;
        try {
            byte[] keyEncode = publicKey.getEncoded();
            EncodedKeySpec keySpec = new X509EncodedKeySpec(keyEncode);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            PublicKey publicKey1 = keyFactory.generatePublic(keySpec);

            Signature pass = Signature.getInstance("SHA256withRSA/PSS");
            pass.initVerify(publicKey1);
            pass.update((data + "").getBytes());
            verifySuccess = pass.verify(Base64.decode(sign.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("TAG", "Exception: ", e);
        }


        return verifySuccess;
    }

}
