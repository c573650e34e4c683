/*
 * Gathers device model, device name, SDK level and stored coordinates into JSON, adds shared
 * device IDs when SharedId supplies them, and returns the result encrypted. buildDeviceInfo
 * collects the fields, encryptJson turns them into a string, and encryptPayload encrypts it with a
 * fresh AES key that is wrapped by the embedded RSA public key. The returned envelope holds rk
 * (the wrapped key), rpv and data (the Base64 ciphertext).
 */
package com.netease.epay.sdk.base.device;

import android.content.Context;
import android.os.Build;

import com.netease.epay.brick.shareid.DeviceIdInfo;
import com.netease.epay.brick.shareid.SharedId;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.util.AES;
import com.netease.epay.sdk.base.util.RSA;
import com.netease.epay.sdk.base.util.SdkBase64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device information and encrypts it with a random AES key,
 * which is itself encrypted with an RSA public key.
 */
public class DeviceInfoEncryptor {

    /**
     * Every path ends in encryptJson, so callers always receive the envelope. If SharedId is
     * missing or its device ID list is null or empty, version, uuid, uuidHistory and case are
     * simply left out.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject rawBody = new JSONObject();
        try {
            rawBody.put("deviceModel", Build.MODEL);
            rawBody.put("deviceName", Build.DEVICE);
            rawBody.put("deviceOSVersion", Build.VERSION.SDK_INT);
            rawBody.put("latitude", BaseData.lat1);
            rawBody.put("longitude", BaseData.lon1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedId sharedId = SharedId.get(context.getApplicationContext());
        if (null == sharedId) {
            return encryptJson(rawBody);
        } else {
            DeviceIdInfo idInfo = sharedId.getUuid();
            if (idInfo == null || idInfo.deviceId == null
                    || idInfo.deviceId.size() == 0) {
                return encryptJson(rawBody);
            } else {
                try {
                    rawBody.put("version", sharedId.version());
                    // The first device ID is sent as the current uuid; the list is also carried in
                    // uuidHistory.
                    rawBody.put("uuid", idInfo.deviceId.get(0));
                    int size = idInfo.deviceId.size();
                    JSONArray jsonArray = new JSONArray(idInfo.deviceId);
                    for (int i = 1; i < size; i++) {
                        jsonArray.put(idInfo.deviceId.get(i));
                    }
                    rawBody.put("uuidHistory", jsonArray);
                    rawBody.put("case", idInfo.caseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return encryptJson(rawBody);
            }
        }
    }

    private static JSONObject encryptJson(JSONObject json) {
        return encryptPayload(json.toString());
    }

    /**
     * Each call draws a new 16-byte key from SecureRandom, so two envelopes of the same payload
     * differ. The payload is AES-encoded from UTF-8 bytes and then Base64-encoded, and rpv is
     * fixed at "1". Any exception is printed and the partly filled or empty object is returned, so
     * a caller can receive an envelope without data.
     */
    private static JSONObject encryptPayload(String payload) {
        JSONObject ret = new JSONObject();
        try {
            Random random = new SecureRandom();
            byte[] aesKey = new byte[16];
            random.nextBytes(aesKey);

            final byte[] encodedData = AES.encode(
                    payload.getBytes(Charset.forName("UTF-8")), aesKey);

            final String encodedAesKey = RSA.encode(PublicKeyHolder.rsaPublicKey(), aesKey);
            final String encodedBodyB64 = SdkBase64.encode(encodedData);

            ret.put("rk", encodedAesKey);
            ret.put("rpv", "1");
            ret.put("data", encodedBodyB64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The public key is Base64 text with embedded line breaks, passed to RSA.encode exactly as
     * written.
     */
    public static class PublicKeyHolder {
        private static final String rsaPublicKey() {
            return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDK1wBl9Pf0dhyv2Atw2TbWpFWK\n" +
                    "XfRk1ug9vaYFdMxFqwrv5/r9mNWWPitnA+RNmwioivqOQRx7SSj6qYd8in3fRJgH\n" +
                    "dq4eGaryOlJe20vAIZY8sOgj4+4zb4Wyzr288G0oIO94di+HYXClBo3FJtw7RNdx\n" +
                    "6gWXOUAn4SV9s3vJHwIDAQAB\n";
        }
    }

}
