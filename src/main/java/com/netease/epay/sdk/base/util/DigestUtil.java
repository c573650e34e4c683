package com.netease.epay.sdk.base.util;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.model.CustomerDataBus;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Digests and the session-bound secrets of the epay protocol: requests and answers are signed
 * with md5(data + secret), where the secret derives from the session id; passwords and personal
 * data travel AES-encrypted under a key that also derives from it.
 */
public class DigestUtil {

    public static String getMD5(String data) {
        return digest("MD5", data);
    }

    public static String getSHA256(String data) {
        return digest("SHA-256", data);
    }

    public static String getMd5WithSecret(String data, String secret) {
        return getMD5(data + secret);
    }

    public static String getFlexibleSecret(String sessionId) {
        return getMD5((sessionId == null ? "" : sessionId) + BaseConstants.SECRET_CODE);
    }

    public static String getAesKey(CustomerDataBus bus) {
        return getFlexibleSecret(bus.sessionId).substring(8, 24);
    }

    /**
     * The short password as sent to the server: AES under the session key, in Base64.
     */
    public static String encode(String pwd, CustomerDataBus bus) {
        return SdkBase64.encode(AES.encode(pwd, getAesKey(bus)));
    }

    private static String digest(String algorithm, String data) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
