package com.netease.epay.sdk.base.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {
    /**
     * Encrypts data with an X.509 public key given in Base64 (line breaks allowed) and returns
     * the Base64 of the cipher text.
     */
    public static String encode(String publicKey, byte[] data) throws Exception {
        byte[] keyBytes = SdkBase64.decode(publicKey.replaceAll("\\s", ""));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return SdkBase64.encode(cipher.doFinal(data));
    }
}
