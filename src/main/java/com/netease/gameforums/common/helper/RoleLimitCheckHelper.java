/*
 * Decides whether the current role may use a feature by comparing each Type's level with the
 * chatLimitState in the current app settings, and shows the error_limit toast on refusal when
 * asked to.
 */
package com.netease.gameforums.common.helper;

import app.core.base.res.StringRes;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.AppSettingInfo;

public class RoleLimitCheckHelper {


    public static boolean isAllowed(Type type) {
        return checkLimit(type, true);
    }

    public static boolean checkLimit(Type type, boolean autoToast) {
        AppSettingInfo info = RoleManager.INSTANCE.getCurAppSetting();
        if (type == null) {
            return false;
        }
        if (info == null) {
            return true;
        }
        boolean result = false;
        // State 1 allows only level-1 types (1 >= 1 is true, 1 >= 2 is false), state 2 refuses
        // every type, and any other value allows all of them. A null type is refused, and missing
        // settings allow everything.
        switch (info.chatLimitState) {
            case 1:
                result = info.chatLimitState >= type.level;
                break;
            case 2:
                break;
            default:
                result = true;
                break;
        }
        if (!result && autoToast) {
            UIHelper.toast(StringRes.error_limit);
        }
        return result;
    }

    public enum Type {
        PRIVATE_CHAT(1),
        TEAM_CHAT(1),
        GROUP_CHAT(1),
        CHANGE_NAME(1),
        GAME_CHAT(1),
        // 2
        WORLD_CHAT(2),
        MEET_CHAT(2),
        FRIEND_CIRCLE(2),
        COMMENT(2),;


        final int level;

        Type(int level) {
            this.level = level;
        }
    }
}
