package com.netease.gameforums.modules.im.helper;

import app.core.common.res.ids.StringRes;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

public class FriendCheckHelper {

  public static boolean canAddFriend(RoleTable roleTable) {
    if (roleTable == null) return false;
    if (RoleManager.INSTANCE.hasFriend(roleTable.guid)) {
      UIHelper.toast(StringRes.qrcode_is_my_friend);
      return false;
    }
    return true;
  }
}
