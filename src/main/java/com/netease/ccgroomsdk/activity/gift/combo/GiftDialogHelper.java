/*
 * Static helpers that build and show gift-related EffectDialogs: a plain notice, gold and ticket
 * shortfall prompts, a mall-limit confirmation and a left-aligned notice, plus an entry to the
 * recharge web page. Each show...Dialog method returns early when the activity is null, finishing
 * or destroyed. The methods that take an existing dialog dismiss it first and return the new one,
 * so a caller that stores the result keeps at most one such dialog. The ticket prompt's recharge
 * button leads to showRechargeEntry, which checks login, the phone-binding guard and the
 * configured URL before opening the page.
 */
package com.netease.ccgroomsdk.activity.gift.combo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.ui.DialogActions;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.FragmentUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.bindphone.prompt.BindPhonePrompt;
import com.netease.ccgroomsdk.activity.browser.dialog.RoomWebBrowserDialogFragment;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.RemoteConfig;
import com.netease.ccgroomsdk.gift.GiftController;
import com.netease.ccgroomsdk.login2.LoginManager;

import org.json.JSONObject;

public class GiftDialogHelper {


    /**
     * Dismisses the passed dialog before showing a new one. The value returned is the dialog just
     * shown, so callers holding the result can manage the visible dialog.
     */
    @Nullable
    public static EffectDialog showNoticeDialog(final Activity activity, EffectDialog dialog,
            String message) {
        // With an empty or null message nothing is shown and null is returned; the passed dialog
        // stays open because dismissal happens only after this check.
        if (isActivityUnavailable(activity) || TextUtils.isEmpty(message)) {
            return null;
        }
        dismissDialog(dialog);
        EffectDialog localDialog = new EffectDialog(activity);
        DialogActions.showConfirmDialog(localDialog, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localDialog.dismiss();
            }
        }, true);
        // Callers should store this so that their next call can dismiss it.
        return localDialog;
    }

    public static void showRechargeEntry(@NonNull FragmentActivity activity) {
        // A logged-out user gets the unlogged notification instead of the page.
        if (LoginManager.getInstance().isLoggedIn()) {
            // When showRechargeGuard returns true, the page is not opened here; only a false
            // result lets the flow continue.
            if (!BindPhonePrompt.showRechargeGuard(activity)) {
                String url = RemoteConfig.getRechargeUrl();
                // An empty configured URL does nothing at all.
                if (StringUtils.isNotEmpty(url)) {
                    WebBrowserBundle bundle = new WebBrowserBundle();
                    bundle.setLink(url);
                    FragmentUtil.showDialogFragment(activity.getSupportFragmentManager(),
                            RoomWebBrowserDialogFragment.newInstance(bundle));
                }
            }
        } else {
            LoginManager.notifyUnLogin();
        }
    }

    /**
     * 显示余额不足的对话框
     */
    public static void showGoldNotEnoughDialog(final Activity activity) {
        if (isActivityUnavailable(activity)) {
            return;
        }
        Log.d("TAG_GIFT", "showGoldNotEnoughDialog");
        String tip = AppResHelper.getString(R.string.ccgroomsdk__tip_sent_gift_failed_562);
        // Unlike showNoticeDialog, no earlier dialog is dismissed and the new one is not returned,
        // so callers cannot dismiss it later.
        final EffectDialog dialog = new EffectDialog(activity);
        DialogActions.showConfirmDialog(dialog, tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, true);
    }

    private static boolean isActivityUnavailable(Activity activity) {
        // Used as the guard at the start of each show...Dialog method, so no dialog is built on a
        // finishing or destroyed activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 显示C券不足的对话框
     */
    public static void showTicketNotEnoughDialog(final FragmentActivity activity) {
        if (isActivityUnavailable(activity)) {
            return;
        }

        // The recharge button is offered only when recharge is enabled and a URL is configured;
        // otherwise null text and a null listener are passed for that button.
        boolean showRecharge = RemoteConfig.isRechargeEnabled()
                && StringUtils.isNotEmpty(RemoteConfig.getRechargeUrl());
        final EffectDialog dialog = new EffectDialog(activity);
        DialogActions.showTwoButtonDialog(dialog, null, AppResHelper.getString(R.string.ccgroomsdk__tip_exchange_cticket_is_not_enough),
                AppResHelper.getString(R.string.ccgroomsdk__txt_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, showRecharge ? AppResHelper.getString(R.string.ccgroomsdk__txt_to_recharge) : null,
                showRecharge ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Dismisses first, then runs the login, phone-binding and URL checks in
                        // showRechargeEntry.
                        showRechargeEntry(activity);
                    }
                } : null, true);
    }

    /**
     * Returns the newly shown dialog, or null when the activity is unavailable, jsonData is
     * null or the payload holds no "data" object.
     */
    @Nullable
    public static EffectDialog showMallLimitDialog(Activity activity, JsonData jsonData, EffectDialog dialog) {
        if (isActivityUnavailable(activity)) {
            return null;
        }
        if (jsonData == null) {
            return null;
        }
        // The old dialog is dismissed before the payload is checked, so a payload without data
        // still closes it and returns null.
        dismissDialog(dialog);
        final EffectDialog d = new EffectDialog(activity);
        // Without a "data" object in the payload no dialog is shown.
        final JSONObject result = jsonData.mJsonData.optJSONObject("data");
        if (result == null) {
            return null;
        }
        // optInt yields 0 when mall_limit is missing or not numeric, which selects the second
        // string; for example mall_limit 5 selects the other string, formatted with 5.
        int mallLimit = result.optInt("mall_limit");
        String title = AppResHelper.getString(R.string.ccgroomsdk__txt_tips);
        String message = AppResHelper.getString(
                mallLimit == 0 ?
                        R.string.ccgroomsdk__tip_mall_limitation_2 :
                        R.string.ccgroomsdk__tip_mall_limitation,
                mallLimit);
        String positiveBtnText = AppResHelper.getString(R.string.ccgroomsdk__txt_send);
        String negativeBtnText = AppResHelper.getString(R.string.ccgroomsdk__txt_cancel);

        View.OnClickListener onPositiveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        };
        View.OnClickListener onNegativeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wired to the negative slot, which shows the send label: it forwards the whole
                // original payload to GiftController.onGiftBroadcast and records the current time
                // as the mall-limitation date before closing.
                GiftController.getInstance().onGiftBroadcast(jsonData.mJsonData);
                AppSettings.setMallLimitationDate(System.currentTimeMillis());
                d.dismiss();
            }
        };
        d.setCancelableFlag(true);
        d.setOutsideTouchCancelable(true);
        d.setTitleText(title);
        d.setMessage(message);
        // Texts are swapped against their variable names: the positive slot shows the cancel label
        // with a listener that only dismisses, and the negative slot shows the send label with the
        // sending listener.
        d.setPositiveText(negativeBtnText);
        d.setPositiveClickListener(onPositiveClickListener);
        d.setNegativeText(positiveBtnText);
        d.setNegativeClickListener(onNegativeClickListener);
        d.show();
        return d;
    }

    public static void showNonCancelableDialog(Activity activity, String message) {
        if (isActivityUnavailable(activity)) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        EffectDialog dialog = new EffectDialog(activity);
        // Apart from left alignment, the only difference from the other confirm dialogs is the
        // final false passed to showConfirmDialog, where the others pass true.
        dialog.setMessageLeftAligned(true);
        DialogActions.showConfirmDialog(dialog, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, false);
    }


    /**
     * Always returns null, so callers can write dialog = dismissDialog(dialog) to dismiss a dialog
     * and clear their field in one step.
     */
    public static EffectDialog dismissDialog(EffectDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        return null;
    }
}
