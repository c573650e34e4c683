/*
 * Decides whether an account may proceed by checking security state fetched over TCP, then runs
 * one of three checks when the state is abnormal: an SMS code handled by PhoneSecurityVerifier, or
 * a token or security-card code typed into an EffectDialog. requestVerifyAction asks for the
 * state, and the sid 1 response fills securityInfo. checkVerifyRequired then blocks, or picks a
 * check and opens its UI. The verifier calls back through onSendCodeRequested and onCodeSubmitted.
 * Responses under cid -24289 are routed by sid, and results are turned into handler messages so
 * the UI is updated on the main looper. destroy must be called to drop dialogs, pending messages
 * and the activity reference.
 */
package com.netease.ccgroomsdk.phonesecurity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.guess.GuessSecurityTcpSender;

import app.ui.DialogActions;
import app.ui.NiftyDialog;
import app.ui.ToastUtil2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 展示安全验证对话框，发送/校验短信验证码，校验令牌/密保
 */
public class SecurityVerifyMgr implements SecurityVerifyListener {

    private static final String TAG = "SecurityVerifyMgr";

    /**
     * Nulled in destroy; after that showSecurityDialog and showVerifyDialog do nothing.
     */
    private Activity activity;

    /**
     * 安全验证信息
     */
    private SecurityInfo securityInfo;
    /**
     * 短信验证（包括发送短信、短信验证码验证）
     */
    private PhoneSecurityVerifier verifying;

    /**
     * Sends the state query, the SMS send request and the code checks; every reply comes back
     * through responseHandler.
     */
    private GuessSecurityTcpSender requesting;
    //安全验证弹窗
    private NiftyDialog securityDialog;
    /**
     * Created once and reused by each showVerifyDialog call, while its content view is inflated
     * again each time.
     */
    private EffectDialog effectDialog = null;
    /**
     * Like entryEt, verifyCodeLi and entryRl, these are rebound to the newest inflated view by
     * showVerifyDialog and then changed by onVerifyResponse and onVerifyInput.
     */
    private TextView tip, errorTipTv;
    private EditText entryEt;
    private LinearLayout verifyCodeLi;
    private RelativeLayout entryRl;

    /**
     * The verifier gets this object as its listener, so its send and submit requests come back
     * into onSendCodeRequested and onCodeSubmitted.
     */
    public SecurityVerifyMgr(Activity activity) {
        this.activity = activity;
        this.securityInfo = new SecurityInfo();
        this.verifying = new PhoneSecurityVerifier(activity, this);
        this.requesting = new GuessSecurityTcpSender();
    }

    /**
     * Shows a message dialog with no content while a typed code is being checked; it is closed
     * when the sid 3 reply or timeout arrives.
     */
    private void showSecurityDialog() {
        if (activity != null) {
            if (null == securityDialog) {
                securityDialog = new NiftyDialog(activity);
            }
            DialogActions.showMessageDialog(securityDialog, null, true);
        }
    }

    /**
     * Used only for SMS checks (verifyingType 3), which the verifier draws itself rather than
     * using effectDialog.
     */
    private void refreshView() {
        if (null != verifying) {
            verifying.show();
        }
    }

    /**
     * Builds the dialog for token (2) and security-card (1) checks and does nothing while
     * verifyingType is 0.
     */
    private void showVerifyDialog() {
        if (activity == null || securityInfo == null || securityInfo.verifyingType == 0) {
            return;
        }
        if (effectDialog == null) {
            effectDialog = new EffectDialog(activity);
        }
        final LayoutInflater inflater = LayoutInflater.from(activity);
        View verifyView = inflater.inflate(R.layout.ccgroomsdk__layout_guess_security_verify, null);
        TextView title = (TextView) verifyView.findViewById(R.id.title_verify);
        errorTipTv = (TextView) verifyView.findViewById(R.id.text_verify_error_tip);
        tip = (TextView) verifyView.findViewById(R.id.text_verify_tip);

        verifyCodeLi = (LinearLayout) verifyView.findViewById(R.id.layout_mb_verify_code);

        entryRl = (RelativeLayout) verifyView.findViewById(R.id.layout_mb_verify_input);
        entryEt = (EditText) verifyView.findViewById(R.id.edit_verify_input);

        // Defaults to the token tip, so a type that is neither 1 nor 2 keeps the token tip and the
        // layout's own title.
        int resId = R.string.ccgroomsdk__txt_guess_jjl_security_verify_tip1;
        // 2: 令牌验证，1: 密保验证
        if (securityInfo.verifyingType == 2) {
            title.setText(R.string.ccgroomsdk__txt_guess_jjl_security_verify_title);
            resId = R.string.ccgroomsdk__txt_guess_jjl_security_verify_tip1;
        } else if (securityInfo.verifyingType == 1) {
            title.setText(R.string.ccgroomsdk__txt_guess_mb_security_verify_title);
            resId = R.string.ccgroomsdk__txt_guess_mb_security_verify_tip1;
            // Only the security-card check shows the three prompts from securityInfo.notes that
            // the user answers.
            verifyCodeLi.setVisibility(View.VISIBLE);
            fillVerifyCodes();
        }
        tip.setText(resId);
        final CharSequence message = buildVerifyTitle();
        String cancelText = AppResHelper.getString(R.string.ccgroomsdk__txt_cancel, new Object[0]);

        // Copied into a final local so the click listener can pass it to onVerifyInput for
        // restoring the tip after a retry.
        final int finalResId = resId;
        DialogActions.showViewDialogThreeButtons(effectDialog, verifyView,
                cancelText, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Clears the retry state so that the next dialog opened starts in input
                        // mode.
                        if (null != securityInfo) {
                            securityInfo.verifying = false;
                        }
                        effectDialog.dismiss();
                    }
                },
                message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either submits the typed code or, after a failed attempt, switches the
                        // dialog back to input mode, depending on securityInfo.verifying.
                        onVerifyInput(message, finalResId);
                    }
                },
                "", null, false);
    }

    private void dismissSecurityDialog() {
        if (null != securityDialog && securityDialog.isShowing()) {
            securityDialog.dismiss();
        }
    }

    /**
     * Called by the verifier when the user asks for an SMS; the reply arrives as sid 5.
     */
    @Override
    public void onSendCodeRequested() {
        requesting.sendSecurityQuery(responseHandler);
    }

    /**
     * Colours the whole label; the same CharSequence is put back on the button by onVerifyInput
     * after a retry.
     */
    private CharSequence buildVerifyTitle() {
        String text = AppResHelper.getString(R.string.ccgroomsdk__txt_guess_security_verify, new Object[0]);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(AppResHelper.getColor(R.color.color_31a7e5)),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Puts the retry label on the negative button after a failed attempt; onVerifyInput's retry
     * branch swaps the verify label back.
     */
    private void showRetryText() {
        String retryText = AppResHelper.getString(R.string.ccgroomsdk__txt_retry, new Object[0]);
        SpannableString retrySs = new SpannableString(retryText);
        retrySs.setSpan(new ForegroundColorSpan(AppResHelper.getColor(R.color.color_31a7e5)),
                0, retryText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        effectDialog.setNegativeText(retrySs);
    }

    /**
     * Bound to the main looper so that results coming from TCP callbacks touch views only on the
     * UI thread; what 1 is an SMS result, what 2 a dialog result with arg2 as the remaining tries,
     * and what 3 a prompt refresh.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    onVerifyFinished(msg.arg1);
                    break;
                case 2:
                    onVerifyResponse(msg.arg1, msg.arg2);
                    break;
                case 3:
                    fillVerifyCodes();
                default:
                    break;
            }
        }
    };

    /**
     * Needs at least three notes; with fewer, the prompt views keep their previous text.
     */
    private void fillVerifyCodes() {
        if (verifyCodeLi == null || securityInfo.notes == null || securityInfo.notes.size() < 3) {
            return;
        }
        TextView code1 = (TextView) verifyCodeLi.findViewById(R.id.mb_verify_code1);
        TextView code2 = (TextView) verifyCodeLi.findViewById(R.id.mb_verify_code2);
        TextView code3 = (TextView) verifyCodeLi.findViewById(R.id.mb_verify_code3);
        code1.setText(securityInfo.notes.get(0));
        code2.setText(securityInfo.notes.get(1));
        code3.setText(securityInfo.notes.get(2));
    }

    /**
     * Used once no tries remain: the dialog is left with only its first button, labelled close.
     */
    private void showCloseButton() {
        String retryText = AppResHelper.getString(R.string.ccgroomsdk__txt_close, new Object[0]);
        SpannableString retrySs = new SpannableString(retryText);
        retrySs.setSpan(new ForegroundColorSpan(AppResHelper.getColor(R.color.color_31a7e5)),
                0, retryText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        effectDialog.setPositiveText(retrySs);
        effectDialog.setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * Returns true only when no state is loaded or the state is neither locked, frozen nor
     * abnormal. Otherwise it shows a toast or a check and returns false. The checks run in order,
     * so a locked account gets the lock toast even if it is also frozen. A frozen account with
     * nothing bound still returns false, with no toast.
     */
    public boolean checkVerifyRequired() {
        Log.info(TAG, "check security verify ==> " + securityInfo, false);
        if (securityInfo != null) {
            if (securityInfo.isLocked()) {
                ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_guess_canyu_security_locked_toast, Toast.LENGTH_LONG);
                return false;
            } else if (securityInfo.isFrozen()) {
                if (securityInfo.isPhoneBound()) {
                    ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_guess_canyu_phone_num_security_freeze_toast, Toast.LENGTH_LONG);
                } else if (securityInfo.isTokenBound()) {
                    ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_guess_canyu_jjl_security_freeze_toast, Toast.LENGTH_LONG);
                } else if (securityInfo.isSecurityCardBound()) {
                    ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_guess_canyu_mb_security_freeze_toast, Toast.LENGTH_LONG);
                }
                return false;
            } else if (securityInfo.isAbnormal()) {
                // 3: 短信验证，2: 令牌验证，1: 密保验证
                if (securityInfo.isPhoneBound()) {
                    securityInfo.verifyingType = 3;
                } else if (securityInfo.isTokenBound()) {
                    securityInfo.verifyingType = 2;
                } else if (securityInfo.isSecurityCardBound()) {
                    securityInfo.verifyingType = 1;
                }
                // SMS takes priority over token, and token over security card. If nothing is
                // bound, verifyingType keeps its earlier value, and showVerifyDialog returns at
                // once when that value is 0.
                if (securityInfo.verifyingType == 3) {
                    refreshView();
                } else {
                    showVerifyDialog();
                }
                return false;
            }
        }
        // Also reached after a successful check or destroy, because both set securityInfo to null.
        return true;
    }

    /**
     * Handles SMS results from handler message 1, which the verifier also receives.
     */
    private void onVerifyFinished(int code) {
        if (null != verifying) {
            verifying.onSendResult(code);
        }
        // Code 0 is success: clearing the state makes checkVerifyRequired pass until a new state
        // is fetched.
        if (code == 0) {
            securityInfo = null;
        }
    }


    /**
     * Releases the verifier, closes both dialogs and clears the handler queue, which also drops
     * the pending 2-second auto-dismiss after a success.
     */
    public void destroy() {
        Log.debug(TAG, "destroy", false);
        if (null != verifying) {
            verifying.release();
        }
        if (null != securityDialog) {
            securityDialog.dismiss();
            securityDialog = null;
        }
        if (null != effectDialog) {
            effectDialog.dismiss();
            effectDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        activity = null;
        securityInfo = null;
    }

    /**
     * SMS codes are always checked as type 3 with no notes, unlike onVerifyInput, which sends the
     * dialog type and the security-card prompts.
     */
    @Override
    public void onCodeSubmitted(String code) {
        requesting.sendSecurityVerify(code, 3, null, responseHandler);
    }

    /**
     * The reply comes back as sid 1 and is handled by parseSecurityInfo.
     */
    public void requestVerifyAction(int action) {
        requesting.fetchSecurityInfo(action, responseHandler);
    }

    /**
     * Handles only cid -24289: sid 1 is the security state, sid 3 a code check result and sid 5
     * the SMS send result.
     */
    private TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String ssid, short cid, short sid, JsonData jsonData) {
            switch (cid) {
                case -24289:
                    switch (sid) {
                        case 3:
                            // The waiting dialog is closed on every sid 3 reply, even one without
                            // data.
                            dismissSecurityDialog();
                            if (jsonData.isSuccess() && jsonData.optData() != null) {
                                parseVerifyResult(jsonData.optData());
                            }
                            break;
                        case 5:
                            // The verifier gets the raw reply on the main thread and reads it
                            // there itself.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != verifying) {
                                        verifying.onSmsResponse(jsonData);
                                    }
                                }
                            });
                            break;
                        case 1:
                            if (jsonData.isSuccess() && jsonData.optData() != null) {
                                // Passes the whole message, not optData, because parseSecurityInfo
                                // reads the "data" object itself.
                                parseSecurityInfo(jsonData.mJsonData);
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onTimeout(String ssid, short cid, short sid) {
            super.onTimeout(ssid, cid, sid);
            switch (cid) {
                case -24289:
                    switch (sid) {
                        // A check that timed out shows a toast and lets the verifier send again.
                        case 3:
                            dismissSecurityDialog();
                            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_guess_verify_network_timeout_toast, Toast.LENGTH_SHORT);
                            if (verifying != null) {
                                verifying.enableSend();
                            }
                            break;
                        case 5:
                            if (null != verifying) {
                                verifying.showTimeout();
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 解析安全验证信息
     */
    private void parseSecurityInfo(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        Log.debug(TAG, "parse security info ==> " + jsonObj.toString(), false);
        // Without a "data" object nothing changes, so the old state and the verifier stay as they
        // were.
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj != null) {
            // Recreated here after a success or destroy has cleared it, so a fresh fetch makes
            // checks possible again.
            if (null == securityInfo) {
                securityInfo = new SecurityInfo();
            }
            // Absent keys read as 0 or an empty string, so missing flags count as off.
            securityInfo.abnormalFlag = dataObj.optInt("abnormal", 0);
            securityInfo.securityCardFlag = dataObj.optInt("mb");
            securityInfo.tokenFlag = dataObj.optInt("jjl");
            securityInfo.lockedFlag = dataObj.optInt("lock");
            securityInfo.frozenFlag = dataObj.optInt("freeze");
            securityInfo.phoneFlag = dataObj.optInt("dx");
            securityInfo.phone = dataObj.optString("mobile");
            securityInfo.sendWaitSeconds = dataObj.optInt("wait_interval");

            // The prompts are parsed after the flags, so the listener notified from
            // parseVerifyCodes sees the updated state.
            JSONArray arr = dataObj.optJSONArray("sec");
            parseVerifyCodes(arr);

            if (null != verifying) {
                verifying.setSecurityInfo(securityInfo);
            }
        }
    }

    /**
     * 解析手机安全验证结果
     */
    private void parseVerifyResult(JSONObject json) {
        if (json == null) {
            return;
        }
        Log.verbose(TAG, String.format("parse security verify result ==> %s", json.toString()), false);
        // type 3 marks an SMS result and sends it to onVerifyFinished as message 1; any other type
        // goes to onVerifyResponse as message 2.
        final int infoType = json.optInt("type");
        final int code = json.optInt("code");
        final int remainingTimes = json.optInt("remain");
        // Code 6 brings new prompts. parseVerifyCodes queues message 3 before the result message,
        // so the prompt views are refreshed before the dialog shows the failure.
        if (code == 6) {
            JSONArray arr = json.optJSONArray("sec");
            parseVerifyCodes(arr);
        }
        // arg1 carries the result code and arg2 the remaining tries; for example, code 1 with
        // remain 2 becomes message 2 with arguments (1, 2).
        handler.obtainMessage(infoType == 3 ? 1 : 2, code, remainingTimes).sendToTarget();
    }

    /**
     * 显示剩余次数
     */
    private void showRemainingTimes(int times) {
        // Colours the first place the number appears in the formatted string; with 2 tries it
        // colours the first "2".
        String s = String.valueOf(times);
        String string = AppResHelper.getString(R.string.ccgroomsdk__txt_guess_security_verify_retry_tip, new Object[]{s});
        SpannableString spannableString = new SpannableString(string);
        int st = string.indexOf(s, 0);
        spannableString.setSpan(new ForegroundColorSpan(AppResHelper.getColor(R.color.color_ea5151)), st, st + s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tip.setText(spannableString);
    }

    /**
     * Replaces the prompts with the array. If it has fewer than three entries, notes is left empty
     * and no refresh is queued. Empty entries are stored as "" so the indexes stay in line with
     * the array.
     */
    private void parseVerifyCodes(JSONArray codes) {
        if (codes == null || securityInfo == null || securityInfo.notes == null) {
            return;
        }
        securityInfo.notes.clear();
        if (codes.length() >= 3) {
            for (int i = 0; i < codes.length(); i++) {
                String key = codes.optString(i);
                securityInfo.notes.add(StringUtils.isNotEmpty(key) ? key : "");
            }
            // Posted rather than applied here, because this runs in the TCP callback.
            handler.sendEmptyMessage(3);
        }
        // Runs even when the array was too short, so the listener can see an empty notes list.
        if (null != listener) {
            listener.onSecurityInfo(securityInfo);
        }
    }

    private SecurityInfoListener listener;

    public interface SecurityInfoListener {
        void onSecurityInfo(SecurityInfo securityInfo);
    }

    /**
     * Handles dialog results from handler message 2 and does nothing once the dialog or the state
     * is gone.
     */
    private void onVerifyResponse(int code, int remainingTimes) {
        if (null == effectDialog || securityInfo == null) {
            return;
        }
        switch (code) {
            case 0: {//验证成功
                // Success swaps in a view with no buttons, closes it after 2000 ms and clears the
                // state so that checkVerifyRequired passes.
                View contentView = LayoutInflater.from(activity).inflate(R.layout.ccgroomsdk__layout_guess_security_verify_success, null);
                TextView title = (TextView) contentView.findViewById(R.id.title_verify);
                title.setText((securityInfo.verifyingType == 2 ? R.string.ccgroomsdk__txt_guess_jjl_security_verify_title : R.string.ccgroomsdk__txt_guess_mb_security_verify_title));

                effectDialog.setCustomView(contentView);
                effectDialog.setButtonsVisibility(View.GONE, View.GONE, View.GONE);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (null != effectDialog) {
                            effectDialog.dismiss();
                        }
                    }
                }, 2000);
                securityInfo = null;
                break;
            }
            case 1:
            case 2:
            case 6: {
                // Only code 2 marks the account frozen; codes 1 and 6 clear the frozen flag.
                securityInfo.frozenFlag = (code == 2 ? 1 : 0);
                // With tries left, the input is hidden and verifying is set. The next click then
                // restores the input form through onVerifyInput instead of sending an empty code.
                if (remainingTimes > 0) {
                    //验证失败
                    securityInfo.verifying = true;
                    errorTipTv.setVisibility(View.VISIBLE);
                    showRemainingTimes(remainingTimes);
                    entryRl.setVisibility(View.GONE);

                    // Zero or fewer tries left: the freeze tip replaces the form, and only a close
                    // button remains.
                    showRetryText();
                } else {
                    //显示冻结
                    securityInfo.verifying = false;

                    tip.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_security_verify_freeze_tip, new Object[0]));
                    errorTipTv.setVisibility(View.GONE);
                    entryRl.setVisibility(View.GONE);

                    showCloseButton();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acts as a two-step button. In retry mode it only restores the tip, label and input.
     * Otherwise it sends the typed code with the current type and the prompts. An empty entry only
     * shows a toast.
     */
    private void onVerifyInput(CharSequence message, int resId) {
        if (securityInfo == null) {
            return;
        }
        if (securityInfo.verifying) {
            errorTipTv.setVisibility(View.GONE);
            tip.setText(resId);
            effectDialog.setNegativeText(message);
            entryRl.setVisibility(View.VISIBLE);
            securityInfo.verifying = false;
        } else {
            String code = entryEt.getText().toString();
            if (StringUtils.isEmptyOrNull(code)) {
                ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_guess_verify_empty_toast, Toast.LENGTH_SHORT);
            } else {
                // The waiting dialog stays open until responseHandler gets the sid 3 reply or
                // timeout.
                showSecurityDialog();
                requesting.sendSecurityVerify(code, securityInfo.verifyingType, securityInfo.notes, responseHandler);
            }
        }
    }
}
