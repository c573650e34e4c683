package com.netease.gameforums.modules.im.entity.request.chatroom;

import util.MapDataUtil;

import com.netease.gameforums.common.manager.account.RoleManager;

public class SwitchRoomRequest extends BaseChatRoomRequest {

  public int subId = -1;
  public int roomChannel; // no

  public String roomType; // 即聊天频道串 chat_type

  public String roomGuid;

  @Override
  public int getItemType() {
    return 0;
  }

  @Override
  protected int onGetSubId() {
    return subId;
  }

  @Override
  protected String onGetMethod() {
    return "SwitchChannel";
  }

  @Override
  protected byte[] onRequestDataAppend() {
    MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
    packer.put("no", roomChannel);
    packer.put("chat_type", MapDataUtil.nonNullString(roomType));
    packer.put("guid", MapDataUtil.nonNullString(RoleManager.INSTANCE.getCurRoleGuid()));

    return packer.toBytes();
  }
}
