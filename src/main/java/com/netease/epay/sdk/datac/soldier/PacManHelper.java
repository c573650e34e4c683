package com.netease.epay.sdk.datac.soldier;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.LogUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts event payloads to the event collector (local.hubble.url points it at this machine).
 */
public class PacManHelper {
    private static final OkHttpClient client = new OkHttpClient();

    public static String getDevId() {
        return BaseData.uuid_HABO;
    }

    public static void upload(final String payload) {
        if (payload.isEmpty()) {
            return;
        }
        BackgroundDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url(System.getProperty("local.hubble.url", "https://hubble.example") + "/pacman/upload")
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload)).build();
                try (Response response = client.newCall(request).execute()) {
                    LogUtil.d("PacMan: " + response.code());
                } catch (Exception e) {
                    LogUtil.d("PacMan: " + e);
                }
            }
        });
    }
}
