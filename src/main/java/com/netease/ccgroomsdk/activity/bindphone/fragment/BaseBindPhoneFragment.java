/*
 * Base for the phone-binding screens that turns a verify-code reply into toasts, an optional
 * send-by-SMS panel and a resend countdown. handleSmsResult stores the reply fields and shows or
 * hides the panel via showSendMsg. It then starts the countdown by setting the static deadline and
 * posting message 1 to the inherited handler, whose ticks a subclass handles in onMessage.
 * initViews must run first, since the panel views are only bound there.
 */
package com.netease.ccgroomsdk.activity.bindphone.fragment;

import app.ui.ToastUtil2;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.TimeUtils;
import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.bindphone.event.BindPhoneEvent;

public class BaseBindPhoneFragment extends BaseFragment {
    /**
     * Number and text from the last verify-code reply, empty until one arrives; used for the panel
     * and the SMS draft.
     */
    public String smsPhone = "";
    public String smsWord = "";
    public boolean getByPhone = false;
    // Time in epoch seconds until which a new SMS code cannot be requested
    public static int smsDeadline;

    TextView sendMsgView;
    LinearLayout sendMsgLayout;
    TextView sendTextView;
    TextView sendNumView;

    protected void initViews(View view) {
        sendMsgView = view.findViewById(R.id.ccgroomsdk__tv_send_msg);
        sendMsgLayout = view.findViewById(R.id.ccgroomsdk__layout_send_msg);
        sendTextView = view.findViewById(R.id.ccgroomsdk__tv_send_text);
        sendNumView = view.findViewById(R.id.ccgroomsdk__tv_send_num);
    }

    protected void showSendMsg(boolean show) {
        if (show == false) {
            sendMsgLayout.setVisibility(View.GONE);
        } else {
            sendMsgLayout.setVisibility(View.VISIBLE);
            sendTextView.setText(smsWord);
            sendNumView.setText(smsPhone);
        }
    }

    /**
     * Posts message 1 at once so the first tick runs without delay; 60 seconds at epoch second
     * 1000 gives a deadline of 1060.
     */
    private void startCountdown(int lastGetTime) {
        smsDeadline = (int) (System.currentTimeMillis() / 1000) + lastGetTime;
        Message msg = handler.obtainMessage(1);
        msg.sendToTarget();
    }

    protected void handleSmsResult(BindPhoneEvent event) {
        // A reply without data changes nothing.
        if (event.data == null) {
            return;
        }
        int getByPhone = event.data.optInt("get_by_phone");
        // A missing wait field defaults to 60 seconds.
        int lastGetTime = event.data.optInt("last_get_time", 60);
        if (event.result == 0) {
            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_login_sms_code_send_success, Toast.LENGTH_SHORT);
        } else if (event.result == 7) {
            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_get_verify_code_error_7, Toast.LENGTH_SHORT);
        }
        smsPhone = event.data.optString("sms_phone");
        smsWord = event.data.optString("sms_word");
        this.getByPhone = (getByPhone == 1);
        showSendMsg(this.getByPhone);

        // Any positive wait restarts the countdown whatever the result; result 8 also toasts the
        // wait, as a formatted duration in panel mode.
        if (lastGetTime > 0) {
            startCountdown(lastGetTime);
            if (event.result == 8) {
                String tip = AppResHelper.getString(R.string.ccgroomsdk__tip_login_sms_login_deadline, lastGetTime);
                if (this.getByPhone) {
                    String time = TimeUtils.formatDuration(lastGetTime);
                    tip = AppResHelper.getString(R.string.ccgroomsdk__tip_login_sms_login_deadline_minute, time);
                }
                ToastUtil2.showToast(CCGRoomSDKMgr.mContext, tip, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Only exactly four characters pass; null or empty fails.
     */
    protected boolean isValidCode(String smsCode) {
        return !StringUtils.isEmptyOrNull(smsCode) && smsCode.length() == 4;
    }

    /**
     * The message is only prefilled as sms_body; the user still sends it.
     */
    public void openSmsApp(String toPhone,String sms){
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + toPhone));
        sendIntent.putExtra("sms_body",sms);
        startActivity(sendIntent);
    }

    @Override
    public void onNetworkStateChanged(int state) {
    }

    @Override
    public void onMessage(Message msg) {
    }
}
