/*
 * Links a login to an account on another platform. Three static getters read the external uid,
 * platform id and display name from an AccountInfo3's extras, and buildSmsParams adds the same
 * three values to the SMS request parameters built by LoginHelper.
 */
package com.netease.mpay.login.model;

import com.netease.mpay.server.response.UserInfoResponse;

import java.util.HashMap;

public class ExternalAccount extends LoginHelper {
    /**
     * Carries the three external fields alongside the options its parent builds from the
     * UserInfoResponse.
     */
    public static class ExternalAccountArgs extends SmsLoginOptions {
        private String externalUid;
        private String platformId;
        private String displayName;

        public ExternalAccountArgs(UserInfoResponse _info, String _externalUid, String _platformId, String _displayName) {
            super(_info);
            externalUid = _externalUid;
            platformId = _platformId;
            displayName = _displayName;
        }
    }

    /**
     * Each getter returns a value only when matchesType(accountInfo, 6) holds, and null otherwise.
     */
    public static String getExternalUid(AccountInfo3 accountInfo) {
        return matchesType(accountInfo, 6) ? accountInfo.extras.get("external_uid") : null;
    }

    public static String getPlatformId(AccountInfo3 accountInfo) {
        return matchesType(accountInfo, 6) ? accountInfo.extras.get("platform_id") : null;
    }

    public static String getDisplayName(AccountInfo3 accountInfo) {
        return matchesType(accountInfo, 6) ? accountInfo.extras.get("display_name") : null;
    }

    @Override
    protected HashMap<String, String> buildSmsParams(SmsLoginOptions options) {
        HashMap<String, String> params = super.buildSmsParams(options);
        // Other option types get the parent's parameters unchanged; for this type, the three
        // values are put even when they are null.
        if (options != null && options instanceof ExternalAccountArgs) {
            params.put("external_uid", ((ExternalAccountArgs)options).externalUid);
            params.put("platform_id", ((ExternalAccountArgs)options).platformId);
            params.put("display_name", ((ExternalAccountArgs)options).displayName);
        }
        return params;
    }
}
