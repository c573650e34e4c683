/*
 * Configures and starts the crash-reporting kit once at app start. It tags reports with a project,
 * an app key and a branch, and picks version tags by build type. User identity comes first from
 * saved preferences. A forever observer on the role crash-data bus then overwrites uid and
 * username each time a role is applied. Hunting starts only after these params are set.
 */
package com.netease.gameforums.common.api.global;

import android.app.Application;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.gameforums.baselib.utils.VersionUtil;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.MobaPreferences;

public class CrashHunter {
    public static void init(Application application, boolean isInner) {
        NTCrashHunterKit.sharedKit().init(application);
        NTCrashHunterKit.sharedKit().setParam("project", "g78");
        //传AppKey
        NTCrashHunterKit.sharedKit().setParam("appkey", "YOUR_CRASHHUNTER_APP_KEY");
        // Inner builds put the fixed "g78app_inner" in the branch and both version tags. Other
        // builds use the real version name.
        if (isInner) {
            NTCrashHunterKit.sharedKit().setBranch("g78app_inner");
            NTCrashHunterKit.sharedKit().setParam("engine_version", "g78app_inner");
            NTCrashHunterKit.sharedKit().setParam("res_version", "g78app_inner");
        } else {
            NTCrashHunterKit.sharedKit().setBranch("g78app");
            NTCrashHunterKit.sharedKit().setParam("engine_version", VersionUtil.getVersionName());
            NTCrashHunterKit.sharedKit().setParam("res_version", VersionUtil.getVersionName());
        }
        NTCrashHunterKit.sharedKit().setParam("uid", MobaPreferences.getString("sp_user_guid", ""));
        NTCrashHunterKit.sharedKit().setParam("username", MobaPreferences.getString("sp_user_nickname", ""));
        // observeForever has no lifecycle owner and this code never removes it, so calling init
        // twice would register a second observer.
        LiveDataBus.INSTANCE.getApplyRoleCrashData().observeForever(roleTable -> {
            NTCrashHunterKit.sharedKit().setParam("uid", roleTable.guid);
            NTCrashHunterKit.sharedKit().setParam("username", roleTable.nickName);
        });
        NTCrashHunterKit.sharedKit().startHuntingCrash();
    }

}
