package com.netease.gameforums.modules.im.entity;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.other.baseadapter.AdapterItem;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.im.response.friendcircle.FriendOnlineStateResponse;
import com.netease.gameforums.common.model.table.account.RoleTable;

public class HomeMessageContactChildInfo implements AdapterItem {

  public static final int TYPE_FRIEND = 1;
  public static final int TYPE_CHAT = 2;

  public String chatName;

  public RoleTable roleTable; // 联系人信息

  public int funIcon;

  @Nullable
  public FriendOnlineStateResponse.State state; // 可为空

  @Override
  public int getItemType() {
    if (roleTable != null) {
      return TYPE_FRIEND;
    }
    if (StringUtil.noEmpty(chatName)) {
      return TYPE_CHAT;
    }
    // should not be here
    return 0;
  }

  public final boolean isOnLine() {
    return state != null && state.isOnline;
  }
}
