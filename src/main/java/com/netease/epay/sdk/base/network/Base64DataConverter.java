/*
 * Wraps JSON request data into a signed, Base64-encoded form body, and unwraps signed,
 * Base64-encoded JSON replies. On the way out, the JSON text is Base64-encoded and signed with an
 * MD5 keyed by a secret from the request's sessionId, and buildFormParams writes sign and
 * URL-encoded msg fields. On the way back, the reply's msg is Base64-decoded and, for success
 * replies, its sign is checked against an MD5 over msg with a secret from the sessionId of the
 * EpayNetRequest tagged on the OkHttp request. Bad signatures and undecodable replies become small
 * JSON error strings.
 */
package com.netease.epay.sdk.base.network;

import android.text.TextUtils;

import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.qconfig.SdkDmConfigs;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.SdkBase64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Base64DataConverter {
    private static final MediaType FORM_MEDIA_TYPE =
            MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    /**
     * 将数据转为okhttp3的Request参数类型
     */
    public static RequestBody convertRequest(String url, JSONObject data) {
        try {
            // The Base64 of the UTF-8 JSON text is both the signed payload and the msg field.
            String encryptedData = SdkBase64.encode(data.toString().getBytes("utf-8"));
            String signature = data.optString("sessionId");
            // With no sessionId, a fixed constant is the secret; otherwise DigestUtil derives the
            // secret from the sessionId.
            signature = TextUtils.isEmpty(signature) ? "APP_SECRET_PLACEHOLDER" : DigestUtil.getFlexibleSecret(signature);

            String signedData = DigestUtil.getMd5WithSecret(encryptedData, signature);
            String contentData = buildFormParams(url, encryptedData, signedData);


            RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, contentData.getBytes("utf-8"));
            return body;
        } catch (Throwable t) {
            // Any failure, checked ones included, is rethrown unchanged, so callers see the
            // original exception type.
            throw sneakyThrow(t);
        }
    }


    public static String convert(String url, Response response)
    {
        try
        {
            // The reply is expected to be JSON holding msg and sign fields.
            String text = new String(response.body().bytes(), "utf-8");

            String encryptedData = null;
            String signedData = null;
            try
            {
                JSONObject jsonObject = new JSONObject(text);
                encryptedData = jsonObject.optString("msg");
                signedData = jsonObject.optString("sign");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                LogUtil.e("error network response:" + text);
            }

            // optString gives an empty string for a missing key, so a reply without msg, or one
            // that is not JSON, ends here as an IOException carrying -103 and the raw text,
            // rethrown by the outer catch.
            if(encryptedData == null || encryptedData.length() == 0)
            {
                throw new IOException("-103:" + text);
            }

            try
            {
                byte[] srcBytes = SdkBase64.decode(encryptedData);
                String descString = new String(srcBytes, "utf-8");

                JSONObject responseResult = null;
                try
                {
                    responseResult = new JSONObject(descString);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                String signature;
                // When the EpayNetRequest is the OkHttp request tag, the secret comes from the
                // sessionId in the parameters the request was sent with.
                if(response.request() != null && response.request().tag() != null && response.request().tag() instanceof EpayNetRequest &&
                        ((EpayNetRequest)response.request().tag()).reqParams != null)
                {
                    signature = ((EpayNetRequest)response.request().tag()).reqParams.optString("sessionId");
                    signature = DigestUtil.getFlexibleSecret(signature);
                }
                else
                {
                    // Without that tag, a url containing device_regist.htm uses the fixed
                    // constant, and other urls derive the secret from the sessionId inside the
                    // decoded reply.
                    signature = url != null && !url.contains("device_regist.htm") ? DigestUtil.getFlexibleSecret(responseResult != null ? responseResult.optString("sessionId") : null) : "APP_SECRET_PLACEHOLDER";
                }

                // 成功的请求，验证服务端返回签名
                if("000000".equals(responseResult.optString("operationResp")) &&
                        !signedData.equals(DigestUtil.getMd5WithSecret(encryptedData, signature)))
                {
                    // Only a success code with a mismatched sign is replaced; non-success replies
                    // pass through unchecked. The replacement is a JSON error with code -106.
                    descString = String.format("{\"operationResp\":\"%s\",\"detailMsg\":\"%s\"}",
                            "-106", "\u670d\u52a1\u7aef\u8fd4\u56de\u7b7e\u540d\u9519\u8bef");
                }
                return descString;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Reached when decoding or checking throws, for example on invalid Base64; the caller
            // gets a JSON error with code -103 instead of an exception.
            return String.format("{\"operationResp\":\"%s\",\"detailMsg\":\"%s\"}",
                    "-103", "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u6709\u8bef");
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * 组装网络参数，注意：当 url 中包含设备注册接口时，需要根据配置的标志来决定是否向服务端传递 Kaola Signature 数据
     * @param url 对应本次接口事件
     * @param contentData 业务数据参数
     * @param signedData 业务数据参数产生的校验数据
     */
    private static String buildFormParams(String url, String contentData, String signedData) {
        StringBuffer buffer = new StringBuffer();
        // For device registration inside the Kaola app with the dm flag set, the sign is also sent
        // as signature, giving signature=S&sign=S&msg=...; a null config counts as the flag being
        // false.
        if (url != null && url.contains("device_regist.htm")) {
            SdkDmConfigs dmConfig = ConfigQuery.getInstance().getDmConfigs();
            boolean paramsKaolaSignature = false;
            if (dmConfig != null) {
                paramsKaolaSignature = dmConfig.paramsKaolaSignature;
            }
            if (SdkConfig.isInKaolaApp() && paramsKaolaSignature) {
                // 处于考拉场景，且客户端配置指定上传 Signature
                buffer.append("signature");
                buffer.append("=");
                buffer.append(signedData);
                buffer.append("&");
            }
        }
        buffer.append("sign");
        buffer.append("=");
        buffer.append(signedData);
        buffer.append("&");
        buffer.append("msg");
        buffer.append("=");
        try {
            // Base64 text can hold +, / and =, so msg is URL-encoded for the form body, while sign
            // is appended without encoding.
            buffer.append(URLEncoder.encode(contentData, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            buffer.append("UnsupportedEncodingException");
        }
        return buffer.toString();
    }

    // 不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable passes through unwrapped; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
