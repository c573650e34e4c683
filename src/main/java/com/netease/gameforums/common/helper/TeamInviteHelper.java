/*
 * Opens a team invite link, using the deep link when an installed package matches the prefix
 * checked in getMobaPackages and falling back to the invite's plain url when none does. It also
 * builds the text reply sent back to the inviter.
 */
package com.netease.gameforums.common.helper;

import app.AppContext;
import app.rx.RxUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.model.im.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 组队邀请链接
 */
public class TeamInviteHelper {

    public static void openInvite(@NonNull Context context, @NonNull TeamInviteMessage body) {
        List<String> mobaPackage = getMobaPackages();
        if (ToolUtil.isEmpty(mobaPackage)) {
            ToolUtil.openInSystemBroswer(context, body.url);
        } else if (mobaPackage.size() == 1) {
            // 找到 moba 包时通过 deep link 拉起
            ToolUtil.openInSystemBroswer(context, body.getDeepLinkUrl(null));
            // 10s 后再次拉起
            RxUtils.delayCallback(10 * DateUtils.SECOND_IN_MILLIS, new TeamInviteCallback(context, body));
        } else {
            // 普通拉起
            ToolUtil.openInSystemBroswer(context, body.url);
        }
    }

    /**
     * Logs, then opens the same deep link that openInvite opened first, again with a null
     * argument.
     */
    static void relaunch(Context context, TeamInviteMessage body, Long delay) {
        NELog.i("TeamInviteHelper", "再次拉起");
        ToolUtil.openInSystemBroswer(context, body.getDeepLinkUrl(null));
    }

    private static List<String> getMobaPackages() {
        final List<String> mobaPackages = new ArrayList<>();

        try {
            // Flags of 0 ask for basic package info only. An exception is logged and the
            // still-empty list is returned, so openInvite then opens the plain url.
            List<PackageInfo> installedPackages = AppContext.getAppContext().getPackageManager().getInstalledPackages(0);
            if (!ToolUtil.isEmpty(installedPackages)) {
                for (PackageInfo packageInfo : installedPackages) {
                    if (!TextUtils.isEmpty(packageInfo.packageName) && packageInfo.packageName.startsWith("com.netease.moba")) {
                        mobaPackages.add(packageInfo.packageName);
                        // The loop stops at the first match, so the list holds at most one name.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            NELog.e(e);
        }

        return mobaPackages;
    }

    public static BaseMessage buildMessage(TeamInviteMessage msgBody, String text) {
        BaseMessage msg = new TextMessage();
        msg.fromId = RoleManager.INSTANCE.getCurRoleGuid();
        msg.toId = msgBody.fromRole.guid;
        msg.content = text;
        // The reply goes from the current role to the invite's sender role, with chatRoom fixed to
        // 19; the invite url is not copied.
        msg.chatRoom = 19;
        msg.fromRole = RoleManager.INSTANCE.getCurRole();
        return msg;
    }
}
