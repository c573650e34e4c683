/*
 * Base for signed requests. It trims a trailing slash from the base URL, forms the full URL as
 * base plus uri, and signs the method and path with HMAC-SHA256 written as lowercase hex.
 * Subclasses put the signature in their X-Client-Sign header, and SessionRequest overrides the
 * signing to add its JSON body.
 */
package com.netease.mpay.antiaddiction.request;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.antiaddiction.AntiAddictionManager;
import com.netease.mpay.server.request.ApiRequest2;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class SignedRequest<AASResponse> extends ApiRequest2<AASResponse> {
    protected String baseUrl;
    protected String secret;

    public SignedRequest(String baseUrl, String secret, int method, String uri) {
        super(method, uri);
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.endsWith("/")) {
            this.baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        } else {
            this.baseUrl = baseUrl;
        }
        this.secret = secret;
    }

    /**
     * Any crypto failure is rethrown unchecked. The buildSignature methods catch Throwable, so
     * there it turns into a null signature.
     */
    public static String hmacSha256Hex(byte[] body, byte[] secret) {
        try {
            SecretKeySpec signKey = new SecretKeySpec(secret, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signKey);
            byte[] rawSig = mac.doFinal(body);
            byte[] hex = new byte[rawSig.length * 2];
            int i;
            int j = 0;
            byte[] hexArray = {'0', '1', '2','3', '4', '5', '6', '7','8', '9', 'a', 'b','c', 'd', 'e', 'f'};
            for(i = 0; i < rawSig.length; ++i) {
                // Brings each byte into 0 to 255, so -1 becomes 255 and gives "ff", and 0x3c gives
                // "3c". The output is always twice the MAC length, 64 characters.
                j = rawSig[i];
                if (j < 0) {
                    j += 256;
                }
                hex[i * 2] = hexArray[j >>> 4];
                hex[i * 2 + 1] = hexArray[j & 15];
            }
            return new String(hex);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Final, so every subclass's URL is exactly base plus uri, query included when the uri carries
     * one.
     */
    public final String getUrl() {
        return baseUrl + uri;
    }

    @Override
    public final String buildUrl(Activity activity, String baseUrl) {
        return getUrl();
    }

    // signs the HTTP method followed by the path and query of the request url
    protected String buildSignature() {
        try {
            StringBuffer buffer = new StringBuffer();
            if (0 == method) {
                buffer.append("GET");
            } else if (1 == method) {
                buffer.append("POST");
            }
            String absoluteUrl = getUrl();
            String host = new URL(absoluteUrl).getHost();
            int hostIdx = absoluteUrl.indexOf(host);
            String relativeUrl = absoluteUrl.substring(hostIdx + host.length(), absoluteUrl.length());
            buffer.append(relativeUrl);
            byte[] message = buffer.toString().getBytes("utf-8");
            // The key is the UTF-8 bytes of the manager's getRoleId value, not the secret field.
            // Any failure is logged below and null is returned.
            String signature = hmacSha256Hex(message, AntiAddictionManager.getInstance().getRoleId().getBytes("utf-8"));
            return signature;
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        } catch (MalformedURLException e) {
            Logger.logException(e);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return null;
    }
}
