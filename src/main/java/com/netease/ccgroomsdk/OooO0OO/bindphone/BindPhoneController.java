/*
 * Sends phone-binding requests over TCP under service id 3 and turns each reply into a
 * BindPhoneEvent posted on the event bus, using one shared instance. Each request method builds a
 * JsonData payload and passes the shared responseHandler, which routes replies by command id (26,
 * 27, 40, 41, 42) to a matching handle method. Timeouts on service 3 post a local event instead.
 * Every request is tagged with TAG so release() can cancel them as a group, and destroy() drops
 * the instance so the next getInstance() builds a new one. The two static message methods map the
 * error codes carried by those events to string resources.
 */
package com.netease.ccgroomsdk.OooO0OO.bindphone;

import android.text.TextUtils;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.bindphone.event.BindPhoneEvent;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.RxRoomController;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BindPhoneController extends RxRoomController {

    private static final String TAG = "BindPhoneController";
    /**
     * volatile is needed for the double-checked locking in getInstance(), so that another thread
     * never sees a partly built controller.
     */
    private static volatile BindPhoneController instance;

    private BindPhoneController() {
    }

    public static BindPhoneController getInstance() {
        if (instance == null) {
            synchronized (BindPhoneController.class) {
                if (instance == null) {
                    instance = new BindPhoneController();
                }
            }
        }
        return instance;
    }

    /**
     * One handler serves every request of this controller. Replies with a service id other than 3,
     * or with a command id not listed below, are ignored.
     */
    private TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String uri, short sid, short cid, JsonData jsonData) {
            if (sid == 3) {
                switch (cid) {
                    case 26: // 获取绑定手机的验证码
                        handleFetchCodeResponse(jsonData);
                        break;
                    case 27: // 绑定手机号
                        handleBindPhoneResponse(jsonData);
                        break;

                    case 40: // 查询绑定手机状态
                        handleBindStatusResponse(jsonData);
                        break;

                    case 41: // 查询验证信息
                        handleVerifyInfoResponse(jsonData);
                        break;

                    case 42: // 验证手机号
                        handleVerifyBindResponse(jsonData);
                        break;
                }
            }
        }

        @Override
        public void onTimeout(String uri, short sid, short cid) {
            super.onTimeout(uri, sid, cid);
            if (sid == 3) {
                // The local event carries the timed-out sid and cid, so listeners can tell which
                // request failed without a reply.
                EventBus.getDefault().post(BindPhoneEvent.createLocal(sid, cid));
            }
        }
    };

    @Override
    protected void release() {
        // Requests still pending under TAG are cancelled before the parent disposes its Rx
        // subscriptions and marks the controller released.
        TcpHelper.getInstance().cancel(TAG);
        super.release();
    }

    /**
     * Not synchronized. The null check makes repeated calls harmless, and after this call
     * getInstance() creates a fresh controller.
     */
    public static void destroy() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    private void handleBindStatusResponse(JsonData data) {
        // The status reply keeps its result code on the top-level object, while the replies for 26
        // and 27 read "rcode" from the data object.
        int errorCode = data.mJsonData.optInt("result");
        if (errorCode == 0) {
            JSONObject json = data.optData();
            if (json != null) {
                String phone = json.optString("mobile", "");
                String oldPhone = UserPrefs.getBindPhone();
                // A missing mobile_bind counts as 1, which means bound.
                int mobileBind = json.optInt("mobile_bind", 1);
                boolean isBind = (mobileBind == 1);
                boolean isRealBind = UserPrefs.isRealBindPhone();
                // An event is posted only when something changed. For example, if the stored phone
                // equals "mobile" and the stored flag is true while mobile_bind is 1, nothing is
                // posted. A non-zero result or missing data also posts nothing.
                if (!phone.equals(oldPhone) || isBind != isRealBind) {
                    // 手机号或绑定状态改变才派发
                    UserPrefs.setBindPhone(phone);
                    UserPrefs.setRealBindPhone(isBind);
                    BindPhoneEvent event = BindPhoneEvent.create((short) 3, (short) 40, errorCode, json);
                    event.putExtra("mobile", phone);
                    event.post();
                }
            }
        }
    }

    /**
     * 校验手机号
     *
     * @param verifyCode 验证码
     * @param mobile     手机号
     */
    public void verifyBindCode(String verifyCode, String mobile) {
        // Unlike requestBindPhone, no area code is sent here. If a put throws, the error is logged
        // and nothing is sent.
        try {
            JsonData data = JsonData.obtain();
            data.mJsonData.put("vcode", verifyCode);
            data.mJsonData.put("mobile", mobile);
            TcpHelper.getInstance().send(TAG, (short) 3, (short) 42, (short) 3, (short) 42, data, true, responseHandler);
        } catch (Exception e) {
            Log.error(TAG, "requestToBindPhone" + e.getMessage(), false);
        }
    }

    public void requestBindStatus() {
        TcpHelper.getInstance().send(TAG, (short) 3, (short) 40, (short) 3, (short) 40, JsonData.obtain(), true, responseHandler);
    }

    public void requestVerifyInfo() {
        TcpHelper.getInstance().send(TAG, (short) 3, (short) 41, (short) 3, (short) 41, JsonData.obtain(), true, responseHandler);
    }

    public void fetchVerifyCode(String areaCode, String mobile) {
        try {
            JsonData data = JsonData.obtain();
            data.mJsonData.put("mobile", mobile);
            // The area code is sent only when it is non-empty and not "86". For example, "852" is
            // sent as ctcode, while null, "" or "86" are left out.
            if (!TextUtils.isEmpty(areaCode) && !TextUtils.equals(areaCode, "86")) {
                data.mJsonData.put("ctcode", areaCode);
            }
            TcpHelper.getInstance().send(TAG, (short) 3, (short) 26, (short) 3, (short) 26, data, true, responseHandler);
        } catch (Exception e) {
            Log.error(TAG, "fetchBindPhoneVerificationCode", e, true);
        }
    }

    private void handleVerifyInfoResponse(JsonData data) {
        int errorCode = data.mJsonData.optInt("result");
        JSONObject json = data.optData();
        // Codes 7 and 8 also count as success, provided data is present. The event is posted
        // either way and carries errorCode, but only a success carries the extras.
        boolean success = (errorCode == 0 || errorCode == 7 || errorCode == 8) && json != null;
        BindPhoneEvent event = BindPhoneEvent.create((short) 3, (short) 41, errorCode, json);
        if (success) {
            event.putExtra("get_by_phone", json.optInt("get_by_phone"));
            // last_get_time defaults to 60 when it is absent; the other extras default to 0.
            event.putExtra("last_get_time", json.optInt("last_get_time", 60));
            event.putExtra("sms_phone", json.optInt("sms_phone"));
            event.putExtra("sms_word", json.optInt("sms_word"));
        }
        event.post();
    }

    private void handleVerifyBindResponse(JsonData data) {
        int errorCode = data.mJsonData.optInt("result");
        BindPhoneEvent.create((short) 3, (short) 42, errorCode, data.optData()).post();
    }

    /**
     * Codes 1 and 2 share a message. Codes -2, 7, 8 and any unlisted code fall back to the
     * server-error text, and -1 gives the network-error text.
     */
    public static String getBindErrorMessage(int errorCode) {
        int strId;
        switch (errorCode) {
            case -2:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_server_error;
                break;
            case 1:
            case 2:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_1;
                break;
            case 3:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_3;
                break;
            case 4:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_4;
                break;
            case 5:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_5;
                break;
            case 6:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_6;
                break;
            case 7:
            case 8:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_server_error;
                break;
            case -1:
                strId = R.string.ccgroomsdk__tip_get_verify_code_net_work_error;
                break;
            default:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_server_error;
                break;
        }
        return AppResHelper.getString(strId);
    }

    /**
     * @param areaCode   区域号码，为空或86时不发送
     * @param verifyCode 校验码
     * @param mobile     手机号
     */
    public void requestBindPhone(String areaCode, String verifyCode, String mobile) {
        try {
            JsonData data = JsonData.obtain();
            data.mJsonData.put("vcode", verifyCode);
            // Same area-code rule as fetchVerifyCode: it is omitted when empty or "86".
            if (!TextUtils.isEmpty(areaCode) && !TextUtils.equals(areaCode, "86")) {
                data.mJsonData.put("ctcode", areaCode);
            }
            data.mJsonData.put("mobile", mobile);
            TcpHelper.getInstance().send(TAG, (short) 3, (short) 27, (short) 3, (short) 27, data, true, responseHandler);
        } catch (Exception e) {
            Log.error(TAG, "requestToBindPhone", e, true);
        }
    }

    /**
     * Codes 1 to 7 each have their own message. -1 gives the network-error text, and -2 or any
     * other code gives the server-error text.
     */
    public static String getVerifyCodeErrorMessage(int errorCode) {
        int strId;
        switch (errorCode) {
            case -2:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_server_error;
                break;
            case 1:
                strId = R.string.ccgroomsdk__tip_get_verify_code_error_1;
                break;
            case 2:
                strId = R.string.ccgroomsdk__tip_get_verify_code_error_2;
                break;
            case 3:
                strId = R.string.ccgroomsdk__tip_get_verify_code_error_3;
                break;
            case 4:
                strId = R.string.ccgroomsdk__tip_get_verify_code_error_4;
                break;
            case 5:
                strId = R.string.ccgroomsdk__tip_get_verify_code_error_5;
                break;
            case 6:
                strId = R.string.ccgroomsdk__tip_get_verify_code_error_6;
                break;
            case 7:
                strId = R.string.ccgroomsdk__tip_get_verify_code_error_7;
                break;
            case -1: // 网络错误
                strId = R.string.ccgroomsdk__tip_get_verify_code_net_work_error;
                break;
            default:
                strId = R.string.ccgroomsdk__tip_bind_phone_error_server_error;
                break;
        }
        return AppResHelper.getString(strId);
    }

    private void handleBindPhoneResponse(JsonData data) {
        int errorCode;
        JSONObject json = data.optData();
        if (json != null) {
            // A reply without data is reported as -1, which both message methods show as a network
            // error.
            errorCode = json.optInt("rcode");
        } else {
            errorCode = -1;
        }
        BindPhoneEvent event = BindPhoneEvent.create((short) 3, (short) 27, errorCode, json);
        // json is non-null here, because a null json sets errorCode to -1.
        if (errorCode == 0) {
            event.putExtra("mobile", json.optString("mobile", ""));
        }
        event.post();
    }

    private void handleFetchCodeResponse(JsonData data) {
        int errorCode;
        JSONObject json = data.optData();
        if (json != null) {
            errorCode = json.optInt("rcode");
        } else {
            errorCode = -1;
        }
        // The event is posted for every outcome, and listeners read errorCode to tell success from
        // failure.
        BindPhoneEvent.create((short) 3, (short) 26, errorCode, json).post();
    }
}
