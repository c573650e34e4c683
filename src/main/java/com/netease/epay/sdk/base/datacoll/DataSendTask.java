/*
 * Base for background tasks that upload data points over HTTP. Subclasses turn their input into a
 * string with encodePoints and send it through sendWithRetry, which puts the SHA-1 of the app key
 * in a header and the data in the query string. One OkHttpClient is shared by every task, created
 * by whichever constructor runs first.
 */
package com.netease.epay.sdk.base.datacoll;

import android.os.AsyncTask;

import com.netease.epay.brick.guard.LogUtil;
import com.netease.epay.sdk.base.util.SdkBase64;
import com.netease.epay.sdk.datac.AppKeyHasher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public abstract class DataSendTask<T> extends AsyncTask<T, Integer, String> {
    private static OkHttpClient httpClient;
    /**
     * Set by DataCollect.init, which should run before any task sends.
     */
    protected static String appKey;
    /**
     * Failed attempts made by this task; sendWithRetry keeps looping while it is 0 or 1.
     */
    private int retryCount = 0;

    DataSendTask() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().writeTimeout(12, TimeUnit.SECONDS).connectTimeout(8, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build();
        }
    }

    protected static String encodePoints(DataPoint[] points) {
        JSONArray array = new JSONArray();
        if (points != null && points.length > 0) {
            for (DataPoint point : points) {
                array.put(point.toJson());
            }
        }
        // Null or empty input still yields the Base64 of "[]"; getBytes here uses the platform
        // default charset.
        return SdkBase64.encode(array.toString().getBytes());
    }

    /**
     * 发送数据，失败时最多重试一次
     */
    protected final boolean sendWithRetry(String encodedData) {
        boolean success = false;
        Request.Builder builder = new Request.Builder();
        builder.addHeader("X-SHA1-APPKEY", AppKeyHasher.sha1(appKey));
        builder.addHeader("X-CLIENT-IP", "127.0.0.1");
        try {
            // Base64 output can contain +, / and =, which must be percent-escaped to survive in a
            // query string.
            encodedData = URLEncoder.encode(encodedData, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            LogUtil.e("DATrackUtil : url encode error", e1);
            encodedData = null;
        }
        // The host can be replaced through the local.hubble.url system property; the path and the
        // data parameter stay fixed.
        builder.url(System.getProperty("local.hubble.url", "https://hubble.example") + "/track/s/?data=" + encodedData);
        // Starting from retryCount 0 this makes at most two attempts: the first send and one
        // retry.
        while (retryCount <= 1) {
            Response response = null;
            try {
                response = httpClient.newCall(builder.build()).execute();
                if (response != null) {
                    LogUtil.d("DataSendTask:code" + response.code() + "msg" + response.message());
                    // Only a 2xx status counts as success; other codes and IOExceptions both leave
                    // success false and lead to the retry.
                    success = response.isSuccessful();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d("DataSendTask:Exception:" + e.getMessage());
            } finally {
                if (response != null) {
                    // Closing on every path releases the connection back to the shared client.
                    response.close();
                }
            }
            if (success) {
                break;
            }
            retryCount++;
        }
        return success;
    }
}
