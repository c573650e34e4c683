package com.netease.epay.sdk.base.model;

/**
 * Reply to get_account_info.htm.
 */
public class AccountInfoDto {
    public AccountInfo accountInfo;

    public static class AccountInfo {
        public boolean hasShortPwd;
        public String mobile;
        public String accountState;
    }
}
