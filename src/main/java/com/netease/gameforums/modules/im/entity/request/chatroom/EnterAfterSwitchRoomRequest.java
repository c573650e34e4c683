package com.netease.gameforums.modules.im.entity.request.chatroom;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.manager.account.RoleManager;

import java.util.HashMap;
import java.util.Map;

public class EnterAfterSwitchRoomRequest extends BaseChatRoomRequest {

  public int subId;
  public String oldRoomGuid;
  public String roomType;
  public String newRoomGuid;

  @Override
  public int getItemType() {
    return 0;
  }

  @Override
  public String toString() {
    return "EnterAfterSwitchRoomRequest{" +
        "subId=" + subId +
        ", oldRoomGuid='" + oldRoomGuid + '\'' +
        ", roomType='" + roomType + '\'' +
        ", newRoomGuid='" + newRoomGuid + '\'' +
        '}';
  }

  @Override
  protected String onGetMethod() {
    return "SwitchEnterRoom";
  }

  @Override
  protected int onGetSubId() {
    return subId;
  }

  @Override
  protected byte[] onRequestDataAppend() {
    Map map = ObjectPoolUtil.obtain(Map.class, new HashMap<>());
    map.clear();
    map.put("info", MapDataUtil.orEmptyMap(
        RoleManager.INSTANCE.getCurRole() == null ? null : RoleManager.INSTANCE.getCurRole().originIMUserMap));
    map.put("guid", MapDataUtil.nonNullString(RoleManager.INSTANCE.getCurRoleGuid()));
    map.put("type", MapDataUtil.nonNullString(roomType));
    map.put("old_room_guid", oldRoomGuid);
    map.put("room_guid", MapDataUtil.nonNullString(newRoomGuid));
    byte[] bytes = MsgPackUtil.toBytes(map);
    ObjectPoolUtil.release(map);
    return bytes;
  }
}
