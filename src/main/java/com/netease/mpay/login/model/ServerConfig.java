/*
 * Server-sent settings for the SDK: version numbers, package and URL whitelists, network-test
 * limits, service and agreement links, an escape dictionary, polling times, a recent-account count
 * and rule texts. Each field is saved under its own snake_case key and read back with a default,
 * so a missing key never fails a load. isCompatible compares the stored versions with a value the
 * caller gives. The two polling getters turn stored seconds into milliseconds, with fallbacks.
 */
package com.netease.mpay.login.model;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ServerConfig extends BaseModel {
    public long version = 0L;
    public long structVersion = 0L;
    public ArrayList<String> uppayPackages = new ArrayList<String>();
    public ArrayList<String> whiteList = new ArrayList<String>();
    public ArrayList<String> urlWhitelist = new ArrayList<String>();
    public int netTestLimitTime = 3;
    public long netTestLimitInterval = 600000L;
    public String serviceMailbox = "";
    public String serviceUrsFindPwd = "";
    public String serviceUrsAppeal = "";
    public String serviceYdAppeal = "";
    public String serviceYdRegAgreement = "";
    public String serviceYdPrivacyAgreement = "";
    public String servicePrivacyAgreement = "";

    /**
     * Never null after a load: a missing or unparsable value gives an empty JSONObject.
     */
    public @Nullable JSONObject escapeDictionary = null;
    public long pollingInterval = 0L;
    public long pollingTimeout = 0L;
    public int recentAccounts = 0;
    /**
     * These rule texts are null on a fresh object but "" after any load, since the loader uses ""
     * as the default for a missing or null value.
     */
    public String rulesSummary = null;
    public String rulesDetail = null;
    public String rulesDeposit = null;
    public String rulesPayment = null;
    /** Whether the welcome-back popup shows the user's own avatar and subtitle. */
    public boolean showUserProfile = false;
    /**
     * Read by the screens (the account config's app id, the password dialog's tip, the real-name
     * message and ID hint), but nothing the server sends fills them, so they stay null.
     */
    public String appId = null;
    public String passwordTip = null;
    public String realnameMessage = null;
    public String allowSkip = null;
    /**
     * Device profiles sent before profileRefreshTime are sent again (UpdateProfileTask); a game's
     * roles are uploaded when roleUploadEnabled (RoleUploadTask). Nothing fills them, so they stay
     * at 0 and false.
     */
    public long profileRefreshTime = 0L;
    public boolean roleUploadEnabled = false;

    /**
     * The stored value is in seconds, so 5 gives 5000 ms; zero or a negative value falls back to
     * 2000 ms.
     */
    public long getPollingInterval() {
        return pollingInterval > 0 ? pollingInterval * 1000 : 2000;
    }

    /**
     * Also seconds to milliseconds: 30 gives 30000 ms, and zero or a negative value gives 3600000
     * ms.
     */
    public long getPollingTimeout() {
        return pollingTimeout > 0 ? pollingTimeout * 1000 : 3600000;//60 min
    }

    /**
     * True only when the given value equals version and the stored structVersion is 4; a fresh
     * object, with both at 0, fails the structVersion check whatever value is given.
     */
    public boolean isCompatible(long remoteStructVersion) {
        return remoteStructVersion == version && 4L == structVersion;
    }

    @Override
    void serialize(HashMap<String, String> stringMap) {
        // showUserProfile, appId, passwordTip, realnameMessage, allowSkip, profileRefreshTime and
        // roleUploadEnabled are not written here, so a save and reload returns them to their field
        // defaults.
        putLong(stringMap, "version", version);
        putLong(stringMap, "struct_version", structVersion);
        // Empty lists write no key, and loading such keys gives empty lists, never null.
        putList(stringMap, "uppay_package", uppayPackages, Encoding.RAW);
        putList(stringMap, "webview_whitelist", whiteList, Encoding.RAW);
        putList(stringMap, "url_whitelist", urlWhitelist, Encoding.RAW);
        putInt(stringMap, "net_test_limit_time", netTestLimitTime);
        putLong(stringMap, "net_test_limit_interval", netTestLimitInterval);
        putString(stringMap, "service_mailbox", serviceMailbox);
        putString(stringMap, "service_urs_find_pwd", serviceUrsFindPwd);
        putString(stringMap, "service_urs_appeal", serviceUrsAppeal);
        putString(stringMap, "service_yd_appeal", serviceYdAppeal);
        putString(stringMap, "service_yd_reg_agreement", serviceYdRegAgreement);
        putString(stringMap, "service_yd_privacy_agreement", serviceYdPrivacyAgreement);
        putString(stringMap, "service_privacy_agreement", servicePrivacyAgreement);
        putJson(stringMap, "escape_dictionary", escapeDictionary);
        // Stored in seconds, as the getters assume; 0 makes the getters use their fallbacks.
        putLong(stringMap, "polling_interval", pollingInterval);
        putLong(stringMap, "polling_timeout", pollingTimeout);
        putInt(stringMap, "recent_accounts", recentAccounts);
        putString(stringMap, "rules_summary", rulesSummary);
        putString(stringMap, "rules_detail", rulesDetail);
        putString(stringMap, "rules_deposit", rulesDeposit);
        putString(stringMap, "rules_payment", rulesPayment);
    }

    @Override
    void deserialize(HashMap<String, String> stringMap, ModelLoader.LoadContext loadContext) {
        version = this.removeLong(stringMap, "version", 0);
        // A missing struct_version or recent_accounts keeps the object's current value rather than
        // a fixed default, which is 0 on a fresh object.
        structVersion = this.removeLong(stringMap, "struct_version", structVersion);
        uppayPackages = this.loadStringList(stringMap, "uppay_package", Encoding.RAW);
        whiteList = this.loadStringList(stringMap, "webview_whitelist", Encoding.RAW);
        urlWhitelist = this.loadStringList(stringMap, "url_whitelist", Encoding.RAW);
        // These defaults match the field initialisers, so a missing or non-numeric value leaves
        // the field as it is on a new object.
        netTestLimitTime = this.removeInt(stringMap, "net_test_limit_time", 3);
        netTestLimitInterval = this.removeLong(stringMap, "net_test_limit_interval", 600000);
        serviceMailbox = this.removeStringOrDefault(stringMap, "service_mailbox", "");
        serviceUrsFindPwd = this.removeStringOrDefault(stringMap, "service_urs_find_pwd", "");
        serviceUrsAppeal = this.removeStringOrDefault(stringMap, "service_urs_appeal", "");
        serviceYdAppeal = this.removeStringOrDefault(stringMap, "service_yd_appeal", "");
        serviceYdRegAgreement = this.removeStringOrDefault(stringMap, "service_yd_reg_agreement", "");
        serviceYdPrivacyAgreement = this.removeStringOrDefault(stringMap, "service_yd_privacy_agreement", "");
        servicePrivacyAgreement = this.removeStringOrDefault(stringMap, "service_privacy_agreement", "");
        pollingInterval = this.removeLong(stringMap, "polling_interval", 0);
        pollingTimeout = this.removeLong(stringMap, "polling_timeout", 0);
        // removeJson returns this new empty object when the key is missing or its text is not
        // valid JSON.
        escapeDictionary = this.removeJson(stringMap, "escape_dictionary", new JSONObject());
        recentAccounts = this.removeInt(stringMap, "recent_accounts", recentAccounts);
        rulesSummary = this.removeStringOrDefault(stringMap, "rules_summary", "");
        rulesDetail = this.removeStringOrDefault(stringMap, "rules_detail", "");
        rulesDeposit = this.removeStringOrDefault(stringMap, "rules_deposit", "");
        rulesPayment = this.removeStringOrDefault(stringMap, "rules_payment", "");
    }
}
