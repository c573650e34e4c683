/*
 * Holds the keys under which remote configuration entries are stored and queried, plus a built-in
 * default value for each key that ConfigQuery registers before any stored or fetched value
 * replaces it.
 */
package com.netease.epay.sdk.base.qconfig;

public class ConfigConstants {
    public static final String KEY_RISK_DEVICE_SWITCH = "epaysdk_aos_risk_info_switch";
    public static final String SWITCH_ON = "ON";
    public static final String SWITCH_OFF = "OFF";
    public static final String KEY_DC_BATCH_HUBBLE_CONFIG="NEP_Batch_Hubble_Config";
    public static final String KEY_KAOLA_PAY_CONFIG="NEKaoLaPay_Configuration";
    public static final String KEY_ADD_CARD_NAME_REG="NEP_AddCard_CMB_Name_Regex";
    public static final String KEY_NEP_YIDUN="NEP_YiDun_Config";
    public static final String KEY_SDK_AOS_CONFIG_JSON = "epaysdk_aos_configs_json";

    /**
     * The risk-device switch defaults to on; SWITCH_ON and SWITCH_OFF are the two values defined
     * for it.
     */
    public static final String RISK_DEVICE_SWITCH_DEFAULT = SWITCH_ON;
    /**
     * Default for the JSON entry that ConfigQuery parses into SdkDmConfigs, with both flags set to
     * true.
     */
    public static final String SDK_AOS_CONFIG_JSON_DEFAULT = "{\"paramsKaolaSignature\":true,\"devIdGrayOpen\":true}";

    /**
     * The default regex is one bracketed character class, so it matches a single character from
     * the set.
     */
    public static final String ADD_CARD_NAME_REG_DEFAULT="[\uff0e\u3001\uff0c\uff1b\u3002\ufe52]";

    /**
     * Built once at class load by putting four URLs into a JSON template with keys balanceURL,
     * orderURL, selfHelpURL and learnMoreURL.
     */
    public static final String KAOLA_PAY_CONFIG_DEFAULT = String.format(
            "{\"balanceURL\":\"%s\",\"orderURL\":\"%s\",\"selfHelpURL\":\"%s\",\"learnMoreURL\":\"%s\"}",
            "https://wallet.example/h5/shop/balance/list/index.htm",
            "https://wallet.example/h5/shop/trade/list/index.htm",
            "https://static.example/a/eyq/h5/pay-help/index.html#/selfHelp",
            "https://static.example/a/ebj/h5/app/learnMore.html");

    public static final String NEP_YIDUN_DEFAULT = "{\"yidun_Android\":{\"com.kaola\":\"YIDUN_APP_ID_PLACEHOLDER_1\",\"com.netease.epay\":\"YIDUN_APP_ID_PLACEHOLDER_2\"}}";
}
