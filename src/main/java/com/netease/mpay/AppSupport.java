/*
 * Decides which login providers and payment channels this device can offer, and also sets up
 * dialogs, screen orientation and the status bar for the SDK's screens. Login support is checked
 * in stages: isOAuthSupported first requires a companion app for some providers, then a usable
 * client parameter from getOAuthClientParam, then checkOAuthInstalled, which looks for the
 * provider SDK class by reflection unless setSupportFlag has already marked the provider. Client
 * parameters come from the skin package for providers 4 and 5 and from the cacheObject cache for
 * all others, so cacheObject must run before those providers are checked. Payment checks combine
 * isClassAvailable with API-level limits, and the shared orientationOverride flag changes how
 * applyStatusBar styles a window.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Window;

import com.netease.mpay.auth.Checkable;
import com.netease.mpay.skin.SkinViewInflater;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.PermissionUtils;
import com.netease.mpay.widget.RegionUtils;
import com.netease.mpay.widget.SafeDialog;
import com.netease.mpay.widget.SkinPackage;

import java.security.InvalidParameterException;
import java.util.Locale;

public class AppSupport {

    /**
     * When true, shouldApplyWindowStyle returns false, so applyStatusBar only sets immersive flags
     * on a landscape layout instead of full immersive mode.
     */
    public static boolean orientationOverride = false;

    public static int lastOrientation = -1;

    /**
     * Maps a provider id to its client parameter, which is either a String or a Checkable. It is
     * created lazily by cacheObject and read by getOAuthClientParam for every provider except 4
     * and 5.
     */
    private static SparseArray<Object> oauthParamCache;
    /**
     * Holds only true entries, because a false flag removes the key. An absent key therefore means
     * checkOAuthInstalled probes the provider by reflection.
     */
    private static SparseArray<Boolean> oauthSupportCache;

    /**
     * The dialog is shown before its window is styled, so callers get a dialog that is already
     * visible, centred and on a transparent background. The skin inflater only affects views
     * inflated through the dialog's layout inflater after it is installed.
     */
    public static Dialog createDialog(Context context, boolean applySkin) {
        Dialog dialog = new SafeDialog(context, R.style.NeteaseMpay_AlertDialog);
        dialog.show();
        if (applySkin) {
            SkinViewInflater.install(dialog.getLayoutInflater(), new SkinViewInflater());
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Shares the class lock with setSupportFlag. A second call with the same key replaces the
     * earlier value.
     */
    public static synchronized void cacheObject(int key, Object value) {
        if (null == oauthParamCache) {
            oauthParamCache = new SparseArray<Object>();
        }
        oauthParamCache.put(key, value);
    }

    /**
     * A false value never allocates the array, and clearing a provider that was never flagged does
     * nothing.
     */
    public static synchronized void setSupportFlag(int key, boolean value) {
        if (value) {
            if (null == oauthSupportCache) {
                oauthSupportCache = new SparseArray<Boolean>();
            }
            oauthSupportCache.put(key, true);
        } else if (oauthSupportCache != null) {
            oauthSupportCache.remove(key);
        }
    }

    public static boolean isEpayAvailable() {
        return isEpaySupported();
    }

    /**
     * Values 2, 3 and 4 are the configuration values that toScreenOrientation maps to landscape
     * variants. Value 1 and any other value count as unlocked.
     */
    public static boolean isScreenOrientationLocked(int screenOrientation) {
        switch (screenOrientation) {
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * setRequestedOrientation is only called when the value differs from the current request. Any
     * exception is only logged, so a failed request leaves the activity's orientation as it was.
     */
    public static void applyOrientation(Activity activity, MpayConfig config) {
        try {
            int orientation = toScreenOrientation(config);
            if (activity.getRequestedOrientation() != orientation) {
                activity.setRequestedOrientation(orientation);
            }
        } catch (InvalidParameterException e) {
            Logger.log(e);
        } catch (IllegalStateException e) {
            Logger.log(e);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void setOrientationOverride(boolean override) {
        orientationOverride = override;
    }

    /**
     * Turns the raw configuration value into an ActivityInfo constant, and a null config or an
     * unknown value gives portrait. For example, value 3 gives SENSOR_LANDSCAPE from API 9 and
     * plain LANDSCAPE below it, because the sensor and reverse landscape constants exist only from
     * API 9.
     */
    public static int toScreenOrientation(MpayConfig config) {
        if (null == config) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        switch (config.mScreenOrientation) {
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case 3:
                if (Build.VERSION.SDK_INT >= 9) {
                    return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            case 4:
                if (Build.VERSION.SDK_INT >= 9) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Compares the configured value with the landscape resource flag. For example, value 1 matches
     * only when the flag is false, while 2, 3, 4 and a missing config (-1) match only when it is
     * true.
     */
    public static boolean matchesConfiguredOrientation(Activity activity, MpayConfig config) {
        boolean landscape = activity.getResources().getBoolean(R.bool.netease_mpay__config_landscape);
        int orientation = config != null ? config.mScreenOrientation : -1;
        // a portrait configuration matches only a non-landscape layout
        if (orientation == 1) {
            return !landscape;
        }
        return landscape;
    }

    /**
     * Landscape with no override gives full immersive mode, landscape with the override gives only
     * immersive flags, and a portrait resource leaves the window alone. A failed resource read
     * counts as landscape, as isLandscapeResource shows.
     */
    public static void applyStatusBar(Context context, Window window) {
        if (shouldApplyWindowStyle(context)) {
            AdUtils.setImmersiveMode(window);
        } else if (isLandscapeResource(context)) {
            AdUtils.setImmersiveFlags(window);
        }
    }

    public static boolean isOAuthSupported(Context context, int providerId) {
        // Providers 10, 9, 19 and 23 first need their companion app. Provider 9 also needs the
        // host app's own .wxapi.WXEntryActivity, and a missing class throws and gives false.
        switch (providerId) {
            case 10:
                if (!AppInstallChecker.isQqInstalled(context)) {
                    return false;
                }
                break;
            case 9:
                try {
                    Class cls = Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity");
                    if (null == cls) {
                        return false;
                    }
                    if (!AppInstallChecker.isWeixinInstalled(context)) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                break;
            case 19:
                if (!AppInstallChecker.isYixinInstalled(context)) {
                    return false;
                }
                break;
            case 23:
                if (!AppInstallChecker.isMoAppInstalled()) {
                    return false;
                }
                break;
            default:
                break;
        }
        // Only a non-empty String or a Checkable whose isValid is true counts as a usable
        // parameter. A null parameter, or one of any other type (which is logged), makes the
        // provider unsupported.
        boolean valid = false;
        Object params = getOAuthClientParam(context, providerId);
        if (params != null) {
            if (params instanceof String) {
                if (!TextUtils.isEmpty((String) params)) {
                    valid = true;
                }
            } else if (params instanceof Checkable) {
                if (((Checkable) params).isValid()) {
                    valid = true;
                }
            } else {
                Logger.log("isOAuthSupport false, unknown oauth client param type!");
            }
        }
        if (!valid) {
            return false;
        } else {
            // The SDK check runs only after the parameter passes, so a flagged provider with no
            // cached parameter is still reported unsupported.
            if (!checkOAuthInstalled(context, providerId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Provider 21 below API 16 is rejected before the cache is read, so a support flag cannot
     * override that limit. A cached true short-circuits every other check.
     */
    private static boolean checkOAuthInstalled(Context context, int providerId) {
        if (21 == providerId && Build.VERSION.SDK_INT < 16) {
            return false;
        }

        if (null != oauthSupportCache && Boolean.TRUE.equals(oauthSupportCache.get(providerId))) {
            return true;
        } else {
            switch (providerId) {
                case 10:
                    try {
                        Class cls = Class.forName("com.tencent.connect.common.Constants");
                        // The check reads the SDK_VERSION static field by reflection, and only
                        // this exact version string is accepted. A missing class or field gives
                        // false.
                        return "3.3.3.lite".equals(cls.getField("SDK_VERSION").get(cls));
                    } catch (Exception e) {
                        return false;
                    }
                case 9: {
                    try {
                        Class cls = Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity");
                        if (null == cls) {
                            return false;
                        }
                        Class buildClazz = Class.forName("com.tencent.mm.opensdk.constants.Build");
                        // The static SDK_INT is read from the provider SDK's Build class, and only
                        // this exact build number is accepted. Any other build, or a missing
                        // class, gives false.
                        int sdkInt = (Integer) buildClazz.getField("SDK_INT").get(buildClazz);
                        return sdkInt == 621085440;
                    } catch (Exception e) {
                        return false;
                    }
                }
                case 21:
                    try {
                        Class cls = Class.forName("com.bytedance.sdk.open.aweme.TikTokConstants");
                        return null != cls;
                    } catch (Exception e) {
                        return false;
                    }

                case 19:
                    try {
                        return isClassAvailable("im.yixin.sdk.api.YXAPIFactory");
                    } catch (Exception e) {
                        return false;
                    }

                case 4:
                    try {
                        // All three conditions must hold: an app id in the skin package, API above
                        // 14, and the SDK version class being present. Otherwise the check falls
                        // through to false.
                        if (new SkinPackage(context).hasValue(SkinPackage.Key.FACEBOOK_APP_ID)
                                && Build.VERSION.SDK_INT > 14
                                && isClassAvailable("com.facebook.FacebookSdkVersion")
                                ) {
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    return false;
                case 3:
                    try {
                        return isClassAvailable("com.sina.weibo.sdk.constant.WBConstants");
                    } catch (Exception e) {
                        return false;
                    }

                case 5: {
                    try {
                        SkinPackage skins = new SkinPackage(context);
                        // Needs both the client id and the GMS version in the skin package, API 9
                        // or higher, and the client class to be present.
                        return skins.hasValue(SkinPackage.Key.GOOGLE_SERVICE_CLIENT_ID) &&
                                skins.hasValue(SkinPackage.Key.GOOGLE_GMS_VERSION) &&
                                Build.VERSION.SDK_INT >= 9 &&
                                isClassAvailable("com.google.android.gms.common.api.GoogleApiClient");
                    } catch (Exception e) {
                        return false;
                    }
                }
                case 23: {
                    return isClassAvailable("com.mostone.open.sdk.MAuthApi");
                }
            }
        }
        // Reached only for provider ids without a case, so unlisted providers pass this stage as
        // long as their client parameter was valid.
        return true;
    }

    @Nullable
    public static Object getOAuthClientParam(Context context, int providerId) {
        Object params = null;
        try {
            if (providerId == 4) {
                params = new SkinPackage(context).getValue(SkinPackage.Key.FACEBOOK_APP_ID);
            } else if (providerId == 5) {
                params = new SkinPackage(context).getValue(SkinPackage.Key.GOOGLE_SERVICE_CLIENT_ID);
            } else if (null != oauthParamCache) {
                params = oauthParamCache.get(providerId);
            }
        } catch (Throwable e) {
        }
        return params;
    }

    /**
     * Needs the pay SDK entry class and API 14 or higher.
     */
    public static boolean isEpaySupported() {
        return isClassAvailable("com.netease.epay.sdk.core.EpayHelper")
                && Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isAlipaySupported() {
        return isClassAvailable("com.alipay.sdk.app.PayTask")
                && Build.VERSION.SDK_INT >= 16
                ;
    }

    /**
     * Needs the plugin class plus either a target SDK of 23 or lower or a device API of 23 or
     * lower. For example, target 28 gives false on API 29 but true on API 23.
     */
    public static boolean isUnionPaySupported(Context context) {
        return isClassAvailable("com.unionpay.uppay.PayActivity")
                && (PermissionUtils.getTargetSdkVersion(context) <= 23
                || Build.VERSION.SDK_INT <= 23);
    }

    public static boolean isYunShanFuSupported() {
        return isClassAvailable("com.netease.nepaggregate.sdk.unionpay.UnionPayActivity");
    }

    /**
     * Needs the host app's .wxapi.WXPayEntryActivity, and then runs the same SDK probe as login
     * provider 9, which includes its WXEntryActivity and build-number checks unless provider 9 is
     * flagged.
     */
    public static boolean isWeixinPaySupported(Context context) {
        try {
            Class activity = Class.forName(context.getPackageName() + ".wxapi.WXPayEntryActivity");
            if (null == activity) {
                return false;
            }
            return checkOAuthInstalled(context, 9);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean shouldApplyWindowStyle(Context context) {
        return isLandscapeResource(context) && !orientationOverride;
    }

    /**
     * A resource read that fails is logged and treated as landscape.
     */
    private static boolean isLandscapeResource(Context context) {
        try {
            return context.getResources().getBoolean(R.bool.netease_mpay__config_landscape);
        } catch (Exception e) {
            Logger.log(e);
        }
        return true;
    }

    /**
     * Returns true for a region that is not overseas or for a CN default locale. A null context
     * gives false.
     */
    public static boolean isInChina(Context context) {
        if (context == null) {
            return false;
        }
        if (!RegionUtils.isOverseas(context)
                || "CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
            return true;
        }
        return false;
    }

    /**
     * Class.forName also initializes the class. Catching Throwable covers linkage Errors such as
     * NoClassDefFoundError, so a class whose dependencies are missing also reports false.
     */
    static public boolean isClassAvailable(String className) {
        boolean isAvailable = false;
        try {
            Class classDefine = Class.forName(className);
            if (classDefine != null) {
                isAvailable = true;
            }
        } catch (Exception e) {
            Logger.log(e);
        } catch (Throwable e) {
            Logger.log(e);
        }
        return isAvailable;
    }
}
