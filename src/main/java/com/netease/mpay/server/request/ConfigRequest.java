package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ServerConfigResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/** The SDK settings the server holds for every game (see ServerConfigResponse). */
public class ConfigRequest extends ApiRequest2 {
    public ConfigRequest() {
        super(GET, "/api/sdk/config");
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        ServerConfigResponse config = new ServerConfigResponse();
        config.version = optLong(response, "version");
        JSONArray packages = optJSONArray(response, "uppay_packages");
        if (packages != null) {
            for (int i = 0; i < packages.length(); i++) {
                config.uppayPackages.add(packages.optString(i));
            }
        }
        readList(optJSONArray(response, "webview_whitelist"), config.whiteList);
        readList(optJSONArray(response, "url_whitelist"), config.urlWhitelist);
        config.netTestLimitTime = optInt(response, "net_test_limit_time");
        config.netTestLimitInterval = optInt(response, "net_test_limit_interval");
        config.serviceMailbox = optString(response, "service_mailbox");
        config.serviceUrsFindPwd = optString(response, "service_urs_find_pwd");
        config.serviceUrsAppeal = optString(response, "service_urs_appeal");
        config.serviceYdAppeal = optString(response, "service_yd_appeal");
        config.serviceYdRegAgreement = optString(response, "service_yd_reg_agreement");
        config.serviceYdPrivacyAgreement = optString(response, "service_yd_privacy_agreement");
        config.servicePrivacyAgreement = optString(response, "service_privacy_agreement");
        config.escapeDictionary = optObject(response, "escape_dictionary");
        config.pollingInterval = optLong(response, "polling_interval");
        config.pollingTimeout = optLong(response, "polling_timeout");
        config.recentAccounts = optInt(response, "recent_accounts");
        config.rulesSummary = optString(response, "rules_summary");
        config.rulesDetail = optString(response, "rules_detail");
        config.rulesDeposit = optString(response, "rules_deposit");
        config.rulesPayment = optString(response, "rules_payment");
        return config;
    }

    private static void readList(JSONArray values, java.util.ArrayList<String> into) {
        for (int i = 0; values != null && i < values.length(); i++) {
            into.add(values.optString(i));
        }
    }
}
