/*
 * Replacement of the AMap location SDK's client (com.amap.api.location, not served by any
 * registry). The SDK's location service has no class in the tree: the client plays its part and
 * runs the engine in process, as the service would (ApsServiceCore.onCreateCore, handleBind with
 * the API key from the manifest's com.amap.api.v2.apikey meta-data, onDestroyCore). It asks the
 * engine's Messenger for a fix (message 1) and hands each answer to the listener on the thread
 * that made the client; with no "once" option it asks again every interval.
 */
package com.amap.api.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.brivono.ApsServiceCore;

public class AMapLocationClient {
    private final ApsServiceCore service;
    private final Messenger engine;
    private final Handler handler;
    private final Messenger replies;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        service = new ApsServiceCore(app);
        service.onCreateCore();
        Intent bind = new Intent().putExtra("a", apiKey(app)).putExtra("b", app.getPackageName());
        engine = new Messenger(service.handleBind(bind));
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), this::onReply);
        replies = new Messenger(handler);
    }

    private static String apiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data == null ? "" : data.getString("com.amap.api.v2.apikey", "");
        } catch (Throwable e) {
            return "";
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        request();
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        service.onDestroyCore();
    }

    private void request() {
        try {
            Message message = Message.obtain(null, 1);
            message.replyTo = replies;
            engine.send(message);
        } catch (Throwable e) {
            started = false;
        }
    }

    private boolean onReply(Message message) {
        if (!started) {
            return true;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(this::request, option.getInterval());
        }
        if (listener != null) {
            listener.onLocationChanged((AMapLocation) message.obj);
        }
        return true;
    }
}
