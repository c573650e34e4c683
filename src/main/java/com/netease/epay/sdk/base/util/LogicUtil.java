package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.qconfig.ConfigConstants;
import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.pay.PayCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicUtil {

    public static void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a fragment in the activity: a dialog fragment as a dialog, any other (and a full
     * screen one) in the activity's fragment container, tagged with its class name. Returns false
     * when the activity cannot show it.
     */
    public static boolean showFragmentInActivity(Fragment fragment, FragmentActivity activity) {
        if (fragment == null || activity == null || activity.isFinishing()
                || activity.getSupportFragmentManager().isDestroyed()) {
            return false;
        }
        String tag = fragment.getClass().getSimpleName();
        if (fragment instanceof DialogFragment && !(fragment instanceof IFullScreenDialogFragment)) {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        } else {
            int container = activity.findViewById(FragmentLayoutActivity.FRAGMENT_LAYOUT_ID) != null
                    ? FragmentLayoutActivity.FRAGMENT_LAYOUT_ID : android.R.id.content;
            activity.getSupportFragmentManager().beginTransaction().replace(container, fragment, tag).commitAllowingStateLoss();
        }
        return true;
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Names the key the short password is encoded with, so the server can pick the same one.
     */
    public static String getFactor(CustomerDataBus bus) {
        return DigestUtil.getMD5(String.valueOf(bus.sessionId));
    }

    /**
     * True when the card holder's name holds a character the configured pattern marks as
     * suspicious (full-width punctuation by default).
     */
    public static boolean isCMBUserNameInRegex(String name) {
        String regex = ConfigQuery.getInstance().query(ConfigConstants.KEY_ADD_CARD_NAME_REG);
        if (TextUtils.isEmpty(regex) || name == null) {
            regex = ConfigConstants.ADD_CARD_NAME_REG_DEFAULT;
        }
        return name != null && Pattern.compile(regex).matcher(name).find();
    }

    /**
     * The first phone-like number in a message (a service line such as 400-000-0000 or a mobile
     * number), or null.
     */
    public static String catchPhoneNum(String msg) {
        Matcher m = Pattern.compile("\\d{3,4}-\\d{3,4}-\\d{4}|1\\d{10}|\\d{5,}").matcher(msg);
        return m.find() ? m.group() : null;
    }

    /**
     * Clears what one flow leaves behind before the next one starts.
     */
    public static void resetCacheData() {
        BaseData.extraH5Data = null;
        BaseData.riskTouchArray = null;
        BaseData.payAdditionalInfo = null;
        PayCache.clear();
    }

    /**
     * Drops the pay state once a flow has ended.
     */
    public static void finishPay() {
        PayCache.clear();
    }
}
