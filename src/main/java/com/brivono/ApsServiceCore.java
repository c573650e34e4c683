/*
 * Wraps an internal ServiceCore for a bound Android service. The constructor builds the core on
 * the application context, and onCreateCore stamps the system time and timestamp before starting
 * it. handleBind copies intent extras into shared configuration and returns a Messenger over the
 * core's handler. onDestroyCore posts message 11 to that same handler. The Messenger wraps
 * whichever handler the core holds when handleBind runs.
 */
package com.brivono;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;

/**
 * 定位服务核心封装。
 *
 * 绑定阶段写入运行时配置并返回 Messenger，
 * 并管理内部 ServiceCore 的生命周期。
 */
public final class ApsServiceCore {
    ServiceCore core = null;
    Context context = null;
    Messenger messenger = null;

    public ApsServiceCore(Context context) {
        // Only the application context is kept, and the core is built on that same context.
        this.context = context.getApplicationContext();
        this.core = new ServiceCore(this.context);
    }

    public final IBinder handleBind(Intent intent) {
        ServiceCore serviceCore = this.core;
        String key = intent.getStringExtra("a");
        // Extra "a" is persisted only when non-empty, so a bind without it keeps whatever key was
        // stored before.
        if (!TextUtils.isEmpty(key)) {
            AuthManager.persistKey(serviceCore.context, key);
        }
        String deviceId = intent.getStringExtra("b");
        // Extra "b" is assigned with no check, so a missing extra puts null into both the core and
        // DeviceIdUtils.
        serviceCore.deviceId = deviceId;
        DeviceIdUtils.setDeviceId(deviceId);
        String customId = intent.getStringExtra("d");
        if (!TextUtils.isEmpty(customId)) {
            DeviceInfo.setCustomId(customId);
        }
        // A bind intent without "f" leaves the SDK enabled, because the default is true.
        AuthConfig.sdkEnabled = intent.getBooleanExtra("f", true);
        // The extra must be exactly the string "true". Message 9 is then posted with a 100 ms
        // delay, and only if the core already has a handler.
        if ("true".equals(intent.getStringExtra("as"))) {
            Handler handler = serviceCore.handler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(9, 100);
            }
        }
        // The messenger field is replaced on every bind.
        messenger = new Messenger(serviceCore.handler);
        return messenger.getBinder();
    }

    public final void onCreateCore() {
        try {
            ServiceCore.prepareEnvironment();
            core.sysTime = LocationMath.getSysTime();
            core.timeStamp = LocationMath.getTimeStamp();
            core.start();
        } catch (Throwable e) {
            ErrorReporter.report(e, "ApsServiceCore", "onCreate");
        }
    }

    public final void onDestroyCore() {
        try {
            if (core != null) {
                core.handler.sendEmptyMessage(11);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "ApsServiceCore", "onDestroy");
        }
    }
}
