package com.netease.ccgroomsdk.activity.bindphone.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ui.DialogActions;
import app.ui.ToastUtil2;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.bindphone.BindPhoneActivity;
import com.netease.ccgroomsdk.config.UserPrefs;

/**
 * Asks the user to bind a phone before recharging or chatting: until they agreed to the privacy
 * policy and bound a phone, the guards show a dialog that opens the bind screen and report that
 * they stopped the action.
 */
public class BindPhonePrompt {

    public static boolean showRechargeGuard(Activity activity) {
        return showGuard(activity, R.string.ccgroomsdk__tip_recharge_without_agree_privacy_policy_and_bind_phone);
    }

    public static boolean showChatGuard(Activity activity) {
        return showGuard(activity, R.string.ccgroomsdk__tip_chat_without_agree_privacy_policy_and_bind_phone);
    }

    /** The server refused an action for want of a bound phone. */
    public static void showNoBindPhoneDialog(Activity activity) {
        showBindDialog(activity, R.string.ccgroomsdk__txt_no_bind_phone_tips, R.string.ccgroomsdk__txt_go_to_bind);
    }

    public static void showCallPhoneError(Context context) {
        ToastUtil2.showToastRes(context, R.string.ccgroomsdk__tip_text_call_phone_error, Toast.LENGTH_SHORT);
    }

    private static boolean showGuard(Activity activity, int tipRes) {
        if (UserPrefs.getPrivacyPolicyAgreed() && UserPrefs.isRealBindPhone()) {
            return false;
        }
        showBindDialog(activity, tipRes, R.string.ccgroomsdk__txt_agree_and_bind);
        return true;
    }

    private static void showBindDialog(final Activity activity, int tipRes, int buttonRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EffectDialog dialog = new EffectDialog(activity);
        DialogActions.showTwoButtonDialog(dialog, null, AppResHelper.getString(tipRes),
                AppResHelper.getString(buttonRes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                    }
                }, AppResHelper.getString(R.string.ccgroomsdk__txt_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, true);
    }
}
