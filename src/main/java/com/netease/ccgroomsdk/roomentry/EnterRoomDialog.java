/*
 * Builds the dialogs used while entering a room. showPasswordDialog shows one input for each
 * password the room or channel needs and hands both strings to a callback only when every required
 * field is filled. showEnterRoomFailDialog turns a detail code from EnterRoomController into a
 * message and shows it through showErrorDialog, whose button closes the given activity.
 */
package com.netease.ccgroomsdk.roomentry;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.DialogActions;
import app.ui.ToastUtil2;

import com.netease.cc.utils.AppActivityManager;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.config.OnlineStringConfig;

public class EnterRoomDialog {
    public interface PasswordCallback {
        void onPasswordInput(String roomPassword, String channelPassword);
    }

    /**
     * 输入房间密码
     *
     * @param context      context
     * @param roomType     是否需要房间密码
     * @param channelType  是否需要频道密码
     * @param enterTextLis 输入监听
     */
    public static void showPasswordDialog(Context context, int roomType, int channelType, final PasswordCallback enterTextLis) {
        String title = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_pwd);
        // The input views are built with the SDK's stored context, while the dialog itself uses
        // the context passed in.
        final LinearLayout layout = new LinearLayout(CCGRoomSDKMgr.mContext);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(10, 0, 10, 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (roomType == 1) {
            EditText editText = new EditText(CCGRoomSDKMgr.mContext);
            // Integer tags 1 and 2 let the confirm handler find each field with findViewWithTag.
            editText.setTag(1);
            editText.setHint(R.string.ccgroomsdk__tip_enter_room_pwd);
            editText.setHintTextColor(AppResHelper.getColor(R.color.color_999999));
            editText.setTextColor(AppResHelper.getColor(R.color.black));
            editText.setWidth(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_pwd_dialog_width));
            layout.addView(editText);
        }

        if (channelType == 1) {
            EditText editText = new EditText(CCGRoomSDKMgr.mContext);
            editText.setTag(2);
            editText.setHint(R.string.ccgroomsdk__tip_enter_room_pwd_hint);
            editText.setHintTextColor(AppResHelper.getColor(R.color.color_999999));
            editText.setTextColor(AppResHelper.getColor(R.color.black));
            editText.setWidth(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_pwd_dialog_width));
            layout.addView(editText);
        }

        final EffectDialog dialog = new EffectDialog(context);
        // The final false argument is passed on to DialogActions.showViewDialog.
        DialogActions.showViewDialog(dialog, title, layout, AppResHelper.getString(R.string.ccgroomsdk__txt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling closes the dialog and finishes every activity known to
                // AppActivityManager.
                AppActivityManager.getInstance().finishAllActivities();
            }
        }, AppResHelper.getString(R.string.ccgroomsdk__txt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password that is not required stays an empty string, which
                // enterRoomWithPassword leaves out of the request.
                String roomPassword = "";
                String channelPassword = "";

                if (roomType == 1) {
                    roomPassword = ((EditText) layout.findViewWithTag(1)).getText().toString();
                    // A blank required field shows a toast and returns, leaving the dialog open
                    // for another try.
                    if (StringUtils.isNullOrBlank(roomPassword)) {
                        ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_enter_room_pwd, 0);
                        return;
                    }
                }

                if (channelType == 1) {
                    channelPassword = ((EditText) layout.findViewWithTag(2)).getText().toString();
                    if (StringUtils.isNullOrBlank(channelPassword)) {
                        ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_enter_room_pwd_hint, 0);
                        return;
                    }
                }

                // The callback runs before the dialog is dismissed.
                enterTextLis.onPasswordInput(roomPassword, channelPassword);
                dialog.dismiss();
            }
        }, false);
        // Back and outside touches cannot close it, so the user must confirm or cancel.
        dialog.setCancelable(false);
    }

    /**
     * 显示进入房间失败对话框
     *
     * @param context    context
     * @param detailCode detailCode
     */
    public static void showEnterRoomFailDialog(Activity context, int detailCode) {
        if (context == null) {
            return;
        }

        String text;
        // Any code without a case, such as a task code of 10000 or more, uses the generic text
        // with the code filled in.
        switch (detailCode) {
            case -1001:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_timeout);
                break;
            // 999 is the detail code EnterRoomController reports when the enter request times out.
            case 999:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_timeout);
                break;
            case 0x0106:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_server_busy);
                break;
            case 0x022A:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_account_living);
                break;
            case 0x0307:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_permission_denied);
                break;
            case 0x0600:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_room_forbid);
                break;
            case 0x0601:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_close_enter);
                break;
            case 0x0602:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_server_fix);
                break;
            case 0x0604:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_guest_limit);
                break;
            case 0x060F:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_ip_blacklist);
                break;
            case 0x0900:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_not_exist);
                break;
            default:
                text = AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_fail, detailCode);
                break;
        }

        // The sid and cid of the enter request, the code and the local text go to
        // OnlineStringConfig, and the text it returns is shown.
        String errorString = OnlineStringConfig.getErrorString((short) 0x0200, (short) 0x01, detailCode, text);
        showErrorDialog(context, errorString);
    }

    /**
     * 显示错误对话框，点击按钮之后关闭当前页面
     *
     * @param context   context
     * @param errorText errorStr
     */
    public static void showErrorDialog(final Activity context, String errorText) {
        if (context == null) {
            return;
        }
        final EffectDialog dialog = new EffectDialog(context);
        DialogActions.showConfirmDialog(dialog, errorText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing the activity leaves the page after the error is acknowledged.
                if (context != null) {
                    context.finish();
                }
            }
        }, false);
    }
}
