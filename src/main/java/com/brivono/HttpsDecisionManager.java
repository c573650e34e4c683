/*
 * Decides whether requests use https. It combines a persisted isTargetRequired flag, the app's
 * targetSdkVersion, a forced switch and the running API level. initDecision loads the persisted
 * flag and target SDK into a DecisionState, setTargetRequired and setMainFlag change it, and
 * shouldUseHttps reads it. The state lives in a volatile field that each mutator recreates when it
 * is null. A shared instance comes from getInstance, although the constructor is also public.
 */
package com.brivono;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * 决定请求是否走 https 的单例，持久化 isTargetRequired 设置。
 */
public final class HttpsDecisionManager {
    private PrefsStore logger;
    private volatile DecisionState decisionState;

    /**
     * 持有 target-sdk 解析结果，供 https 开关判定复用。
     */
    private static final class DecisionState {
        private int targetSdkVersion;
        protected boolean required;
        private boolean forced;

        private DecisionState() {
            targetSdkVersion = 0;
            required = true;
            forced = false;
        }

        public void loadTargetSdk(Context context) {
            if (context == null) {
                return;
            }
            // ApplicationInfo.targetSdkVersion exists only from API 4. Once read as positive, the
            // value stays cached for later calls.
            if (targetSdkVersion <= 0 && Build.VERSION.SDK_INT >= 4) {
                targetSdkVersion = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            }
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public boolean isEnabled() {
            if (forced) {
                return true;
            }
            boolean isHighSdk = Build.VERSION.SDK_INT >= 28;
            int targetVersion = targetSdkVersion;
            if (targetVersion <= 0) {
                targetVersion = 28;
            }
            // Forced returns true. Otherwise the device must run API 28 or later, and an unread
            // target counts as 28. Example on API 29: required with target 26 gives false, not
            // required with target 26 gives true, and target 30 gives true. On API 27 the result
            // is always false unless forced.
            boolean requiresForcedHttps = !required || targetVersion >= 28;
            return isHighSdk && requiresForcedHttps;
        }

        public void setForced(boolean forced) {
            this.forced = forced;
        }
    }

    /**
     * 单例持有者。
     */
    static final class SingletonHolder {
        static HttpsDecisionManager instance = new HttpsDecisionManager();
    }

    public HttpsDecisionManager() {
        // This store, named "HttpsDecisionUtil", is where isTargetRequired is read and written.
        this.logger = new PrefsStore("HttpsDecisionUtil");
        this.decisionState = new DecisionState();
    }

    /**
     * 获取单例实例。
     */
    public static HttpsDecisionManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 将 url 的协议替换为 https。
     */
    public static String toHttps(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        if (originUrl.startsWith("https")) {
            return originUrl;
        }
        try {
            Uri uri = Uri.parse(originUrl);
            Uri.Builder builder = uri.buildUpon();
            builder.scheme("https");
            originUrl = builder.build().toString();
        } catch (Throwable ignored) {}
        return originUrl;
    }

    /**
     * 判断当前系统是否为 Android 4.4。
     */
    public static boolean isApi19() {
        return Build.VERSION.SDK_INT == 19;
    }

    /**
     * 初始化 https 决策状态。
     */
    public void initDecision(Context context) {
        if (decisionState == null) {
            decisionState = new DecisionState();
        }
        // The persisted flag is applied first and the target SDK is loaded after it. The two are
        // independent, so the order does not change the result.
        decisionState.setRequired(this.logger.getBoolean(context, "isTargetRequired"));
        decisionState.loadTargetSdk(context);
    }

    /**
     * 保存并应用 isTargetRequired 设置。
     *
     * @param context 上下文
     * @param state status
     */
    final void setTargetRequired(Context context, boolean state) {
        if (decisionState == null) {
            decisionState = new DecisionState();
        }
        // The value is persisted and applied in memory together, so the current decision and the
        // next initDecision agree.
        this.logger.putBoolean(context, "isTargetRequired", state);
        decisionState.setRequired(state);
    }

    /**
     * 设置后数据将走https请求。
     * 注意:需要调用{@link #shouldUseHttps(boolean)}获取状态,再使用。
     *
     * @param flag flag
     */
    public void setMainFlag(boolean flag) {
        if (decisionState == null) {
            decisionState = new DecisionState();
        }
        decisionState.setForced(flag);
    }

    /**
     * 重新设置为使用api默认https。
     *
     * @param ctx ctx
     */
    public void resetTargetRequired(Context ctx) {
        // This only writes storage. The in-memory required value stays as it is until initDecision
        // runs again.
        this.logger.putBoolean(ctx, "isTargetRequired", true);
    }

    /**
     * 是否应该走https。
     *
     * @return true：https; false:http
     */
    public boolean shouldUseHttps(boolean isAnyRequest) {
        // API 19 always gets plain http, ahead of both isAnyRequest and the forced flag.
        if (isApi19()) {
            return false;
        }
        if (!isAnyRequest && decisionState == null) {
            decisionState = new DecisionState();
        }
        if (!isAnyRequest) {
            return decisionState.isEnabled();
        }
        // Any request, meaning isAnyRequest is true, uses https without consulting the decision
        // state.
        return true;
    }
}
