/*
 * Gathers the fixed values that the payment SDK's modules share, and it has no methods. The values
 * are preference keys, JSON and intent extra keys, relative request paths, broadcast action
 * strings, class names and integer flags. Every member is a public static final field. The nested
 * classes group the values for HTTP loading modes, controller names, control parameters and
 * add-card control types. Only two values are not literals: PHONE_MODEL_NAME is joined from the
 * device's Build fields, and VIEW_TAG_KEY_RISK_LABEL is read from the generated resource class.
 */
package com.netease.epay.sdk.base.core;

import android.os.Build;

import com.netease.epay.sdk.base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseConstants {
    public static final String EPAY_APP_PKG_NAME = "com.netease.epay";

    //ST face& ocr lic文件
    public static final String SENSETIME_OCR_LIC_FILE_NAME = "#SenseTime_Ocr.lic";
    public static final String SENSETIME_FACE_LIC_FILE_NAME = "#SenseTime_Face.lic";
    /**
     * Preference keys, one for each licence file name above; the stored value is read by name, so
     * renaming a key makes data saved under the old key unreachable.
     */
    public static final String SHARED_ST_OCR_LIC_FILE_UPDATETIME = "shared_st_ocr_lic_file_updatetime";
    public static final String SHARED_ST_FACE_LIC_FILE_UPDATETIME = "shared_st_face_lic_file_updatetime";
    public static final String ST_FILES_DIR = "senseTime2";

    //富文本中唯一的跳转界面标签
    public static final String FINISH_SELF = "finishSelf";

    public static final String KAOLA_APP_PKG_NAME = "com.kaola";
    public static final String GENERAL_MKEY_PKG_NAME = "com.netease.mkey";

    //urs sdk地址
    public static final String URS_REG_URL = "https://m.reg.example";

    public static final String JSON_KEY_RSA_HAS_CA = "rsa_has_ca";
    //RSA的key
    public static final String JSON_KEY_PAY_RCA_SIGN_DATA = "pay_rca_sign_data";

    //访问后台常量
    public static final int SECRUITY_APP_ID = 101;
    public static final String SECRET_CODE = "YOUR_SECRET_CODE";

    //偏好文件中本地设置uuid
    public static final String SHARED_HABO_UUID_VAL = "epaysdk_habo_dev_uuid_val";

    //设备名称
    public static final String PHONE_MODEL_NAME = android.os.Build.MODEL + " " + android.os.Build.MANUFACTURER;

    /**
     * Business-type strings for face checks; each is matched as an exact string, so case and
     * spelling must stay as they are.
     */
    public static final String FACE_BIZ_VER_INSTALL_RSA = "verify_installcertificate";
    public static final String FACE_BIZ_VER_NOAUDIT = "verify_noAudit";
    public static final String FACE_BIZ_PROMOTE_LIMIT = "promote_limit";
    public static final String FACE_BIZ_RISK = "risk";
    public static final String FACE_BIZ_VER = "verify";

    //用于展示loading框的key
    public static final String KEY_NEED_LOADING = "isNeedLoading";
    //自定义埋点的key
    public static final String KEY_CUSTOM_DATA_BUS = "customDataBus";
    //sp保存退出时弹窗信息的标签
    public static final String KEY_SPP_EXIT_WARMING_INFOS = "key_setpd_exit_warming_infos";
    //渠道h5传递给结果页数据的标签
    public static final String KEY_EPAYEVENT_EXTRA_H5_DATA = "key_epay_extraH5Data";

    public static final String KEY_QVHUA_BTN_STRING = "qvhua_finishBtnString";

    public static final String SHARED_APP_CHANNEL = "epaysdk_merchant_app_channel";
    public static final String SHARED_SCREENSHOT_FEEDBACK_STATE = "epaysdk_screen_feedback_state";
    /**
     * The open and close flags are 1 and -1, so a stored 0 matches neither. A test for one flag
     * does not prove the other.
     */
    public static final int SCREENSHOT_FEEDBACK_OPEN = 1;
    public static final int SCREENSHOT_FEEDBACK_CLOSE = -1;

    //中间页自动扫描银行卡开关标志
    public static final String SHARED_BANK_SCAN_OPEN = "epaysdk_bankcard_sacn_state";

    /**
     * Width is in density-independent pixels, so it must be scaled by the display density before
     * use. For example, 300 dp at density 2.0 gives 600 px.
     */
    public static final int EPAY_DIALOG_WIDTH_DP = 300;

    //面部识别ModelExistCheck
    public static final int FACE_FLAG_HAS_FACE_MODEL = 1;
    /**
     * The two model-check flags are distinct values, 1 and 2.
     */
    public static final int FACE_FLAG_LOSE_FACE_MODEL = 2;

    /**
     * A String.format template with two %s slots, filled in order. For example,
     * format(FAIL_NET_RESPONSE_FORMAT, "E1", "timeout") gives
     * {"operationResp":"E1","detailMsg":"timeout"}. The arguments are inserted as given.
     */
    public static final String FAIL_NET_RESPONSE_FORMAT = "{\"operationResp\":\"%s\",\"detailMsg\":\"%s\"}";

    //是否为语音验证码标签
    public static final String KEY_isVoice = "isVoice";

    /**
     * Key for View.setTag(int, Object) and getTag(int). Android requires such keys to be resource
     * ids, so a plain int literal would be rejected at runtime.
     */
    public static final int VIEW_TAG_KEY_RISK_LABEL = R.id.epaysdk_risk_label_tag;

    public static final int EPAY_APP_VERSION_CODE = 43;

    /**
     * 客户端校验风控结果字段
     */
    public static final String NET_KEY_pwdValidItem = "pwdValidItem";
    public static final String NET_KEY_shortPwdValidItem = "shortPwdValidItem";
    public static final String NET_KEY_phoneVVCValidItem = "phoneVVCValidItem";
    public static final String NET_KEY_protectSmsValidItem = "protectSmsValidItem";
    /**
     * These keys name the fields carrying the risk check result, and they must match the server's
     * field names exactly.
     */
    public static final String NET_KEY_mobile = "mobile";
    public static final String NET_KEY_uuid = "uuid";
    public static final String NET_KEY_validContent = "validContent";

    /**
     * Risk challenge type values, compared as exact strings.
     */
    public static final String RISK_TYEP_SMS = "sms";
    public static final String RISK_TYEP_URS_SMS = "urs_mobile_sms";
    public static final String RISK_TYEP_PASS_CARD = "passProtectCard";

    /**
     * The voice-code variants of the sms challenge types.
     */
    public static final String RISK_TYEP_VOICE_QP = "sms_qp_vvc";
    public static final String RISK_TYEP_VOICE_MOBLIE = "sms_mobile_vvc";

    public static final String RISK_TYEP_GENERAL = "generalToken";
    public static final String RISK_TYEP_FACE = "faceDetect";
    public static final String RISK_TYEP_LONG_PWD = "payPassword";

    /**
     * Loading modes for requests. LOADING_NO is 0, so an int field that was never assigned already
     * equals it.
     */
    public static class HTTPConfig {
        public static final int LOADING_NO = 0;
        public static final int LOADING_SHOW = 1;
        public static final int LOADING_SHOW_MISS_RN = 2;
    }

    /**
     * Controller name strings.
     */
    public static class CTRL {
        public static final String FACE = "face";
        public static final String MODIFY_PHONE = "modifyPhone";
        public static final String BANK_SCAN = "bankcardScan";
        public static final String CARD = "card";
    }

    public static class CtrlParams {
        public static final String KEY_CBG_COMBINE_PAY = "isCbgCombinePay";

        //URL选择关键字
        public static final String URL_CHOOSE = "verify_url_choose";
        /**
         * These hold the same strings as validatePasswordUrl and SECURITY_VALIDATE below. They are
         * separate constants, so editing one copy does not change the other.
         */
        public static final String URL_VALIDATE_PASSWORD = "validate_pwd.htm";
        public static final String URL_SECURITY_VALIDATE = "security_validate.htm";
    }

    /**
     * Add-card control types are the distinct consecutive values 3 to 8.
     */
    public static class AddCard {
        public static final int CTRL_TYPE_ADD_CARD = 3;
        public static final int CTRL_TYPE_UPGRADE = 4;
        //身份识别
        public static final int CTRL_TYPE_IDENTIFY = 5;
        //设置密码
        public static final int CTRL_TYPE_PWD_SET = 6;
        //忘记密码
        public static final int CTRL_TYPE_PWD_FORGET = 7;
        //重签
        public static final int CTRL_TYPE_RE_SIGN = 8;

        //添加卡的类型
        public static final String KET_TYPE = "type";

        public static final String URL_judge_bank_allow_Upgrade = "judge_bank_allow_Upgrade.htm";

        /**
         * With SOURCE retention the compiler discards this annotation. It has no members and no
         * value set, so it restricts nothing.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface CardType {
        }
    }

    //网络请求固定链接地址
    public static final String addCardNumUrl = "query_card_info.htm";
    /**
     * Request paths are relative, with no leading slash. Most end in .htm, a few end in .data, and
     * ifFaceDetect includes a subdirectory.
     */
    public static final String getCommonNotesUrl = "get_common_note.htm";
    public static final String openFingerprintPay = "open_fingerprint_pay.htm";//开通指纹支付
    public static final String validatePasswordUrl = "validate_pwd.htm";
    public static final String SECURITY_VALIDATE = "security_validate.htm";
    public static final String riskSmsUrl = "get_risk_challenge_info.htm";
    public static final String getPublicKeyUrl = "get_ewallet_public_key.htm";
    public static final String getFaceLicenceUrl = "get_sensetime_license.data";
    public static final String queryBankListUrl = "query_bank_info.htm";//获取银行列表
    public static final String getPaygateInfo = "get_payGate_info_by_bank.htm";//根据银行获取支付方式
    public static final String registDeviceUrl = "device_regist.htm";
    public static final String setPayPwdUrl = "set_short_pay_pwd.htm";
    public static final String getAccountInfo = "get_account_info.htm";
    public static final String signCardUrl = "sign.htm";
    public static final String signCardSmsUrl = "send_sign_authcode.htm";
    public static final String uploadRiskInfo = "upload_risk_info.htm";
    public static final String diamondsQueryConfig = "query_config.data";//查询配置
    public static final String get_identity_info = "get_identity_info.htm";
    //获取URS登录状态信息
    public static final String GET_COOKIE_BY_TOKEN = "get_cookie_by_token.htm";
    //刷脸
    public static final String ifFaceDetect = "quhua/url/if_face_detect.htm";
    //获取预填充手机号
    public static final String getPrefillMobilePhone = "get_prefill_mobile_phone.htm";

    //发送验证码
    public static final String SEND_AUTH_CODE = "send_auth_code.htm";

    //获取cookie的key
    public static final String WEBVIEW_NTES_COOKIE_KEY = "NTES_SESS";

    /**
     * Class names are kept as strings instead of class literals, so this file compiles even when
     * those classes are absent. A class that is moved or renamed must be updated here by hand.
     */
    public static final String CPHONE_ENTRANCE_CLASS = "com.netease.epay.sdk.cphone.CPhoneEntrance";

    /**
     * User-agent tokens. The two channel values go with the nepSDKChannel token.
     */
    public static final String WEBVIEW_USER_AGENT = "epay163SDK";
    public static final String WEBVIEW_SDK_CHANNEL_UA = "nepSDKChannel";
    public static final String WEBVIEW_SDK_CHANNEL_UA_EPAY = "EPAY";
    public static final String WEBVIEW_SDK_CHANNEL_UA_KAOLA = "KAOLA";

    public static final String DS_PKG_NAME = "com.netease.gl";
    public static final String FACE_CONTROL_CLASS_NAME = "com.netease.epay.sdk.face.controller.FaceController";

    /**
     * Broadcast action strings. Senders and receivers must use identical strings for delivery to
     * happen.
     */
    public static final String ACTION_BCE_PAY_START = "com.netease.epay.sdk.pay.start";
    public static final String ACTION_BCE_ADD_CARD_SUCCESS = "com.netease.epay.sdk.add.card.suc";
    /**
     * Despite its ACTION_ prefix, this value is a short key rather than a dotted action name.
     */
    public static final String ACTION_BCE_ADD_CARD_QPID = "quickPayId";

    public static final String ACTION_BC_CHANGE_BANK = "com.netease.epaysdk.addcard.change.bank";
    public static final String ACTION_BC_WANT_SCAN_BANK = "com.netease.epaysdk.scan.bankcard";

    /**
     * Card type strings, compared as exact strings.
     */
    public static final String CARD_TYPE_CREDIT = "credit";
    public static final String CARD_TYPE_DEBIT = "debit";
    public static final String BANK_ID_CMB_DEBIT = "5006";


    //--------追加卡信息
    public static final String INTENT_ADDCARD_PHONE = "addcard_phone";
    /**
     * Intent extra keys for the add-card flow. Each key must stay unique within one Intent, or a
     * later put replaces an earlier value.
     */
    public static final String INTENT_ADDCARD_IS_CREDIT = "addcard_is_credit";
    public static final String INTENT_ADDCARD_CARD_NUMBER = "addcard_card_number";
    public static final String INTENT_ADDCARD_IS_MUST_SETPWD = "addcardsms_must_set_pwd";
    public static final String INTENT_ADDCARD_SMS_ATTACH = "addcard_sms_attach";
    public static final String INTENT_ADDCARD_BANK_ID = "addcard_bank_id";
    public static final String INTENT_ADDCARD_BANK_NAME = "addcard_bank_name";
    public static final String INTENT_ADDCARD_CARD_TYPE = "addcard_card_type";
    /**
     * Unlike most keys in this group, this one and pay_order_amount do not start with addcard_.
     */
    public static final String INTENT_ADDCARD_FORGET_CERT = "forget_pwdsms_certNum";
    public static final String INTENT_ADDCARD_CVV2 = "addcard_cvv2";
    public static final String INTENT_ADDCARD_PAY_ORDER_AMOUNT = "pay_order_amount";
    public static final String INTENT_ADDCARD_CREID_EXPIRE = "addcard_creditExpire";

    public static final String INTENT_ADDCARD_QUICKPAYID = "addcard_quickPayId";
    public static final String INTENT_ADDCARD_CHARGE_ID = "addcard_chargeId";
    public static final String INTENT_ADDCARD_SUPPORT_BANKS = "addcard_support_banks";
    public static final String INTENT_ADDCARD_PREFILLMOBILE_PHONETYPE = "prefill_mobile_phonetype";
    public static final String INTENT_ADDCARD_PREFILLMOBILE_QUICKPAYID = "prefill_mobile_quickpayid";

    public static final String INTENT_ADDCARD_ACCOUNTNAME = "addcard_account_name";

    /**
     * Intent extra keys for screenshot feedback.
     */
    public static final String INTENT_SCREENSHOT_FEEDBACK_FILE_PATH = "epay_screenshot_file_path";
    public static final String INTENT_SCREENSHOT_FEEDBACK_TEMP_SHUT = "epay_screenshot_temp_shut";

    /**
     * A paired description key and code key for shutting down after a web page.
     */
    public static final String INTENT_NEED_SHUT_SDK_AFTER_WEBPAGE_DESC = "epaysdk_shutdown_after_web_page_desc";
    public static final String INTENT_NEED_SHUT_SDK_AFTER_WEBPAGE_CODE = "epaysdk_shutdown_after_web_page_code";
}
