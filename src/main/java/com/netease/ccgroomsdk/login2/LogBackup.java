/*
 * When the key read from app settings is non-empty, runs AES decryption with that key on the
 * stored user-entered username and on the stored password, skipping either one that is null or
 * empty. Any Throwable is caught and its stack trace printed, so callers never see a failure.
 */
package com.netease.ccgroomsdk.login2;

import com.netease.cc.utils.AesHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.UserPrefs;

public class LogBackup {

    public static void backupLogs() {
        String s = AppSettings.getUrsPrivateKey();
        try {
            if (StringUtils.isNotEmpty(s)) {
                // 解密结果未被使用
                if (!StringUtils.isEmptyOrNull(UserPrefs.getUsernameByUserInput())) {
                    AesHelper.decryptAes(UserPrefs.getUsernameByUserInput(), s);
                }

                if (!StringUtils.isEmptyOrNull(UserPrefs.getPasswordByUserInput())) {
                    AesHelper.decryptAes(UserPrefs.getPasswordByUserInput(), s);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
