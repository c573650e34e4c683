package com.netease.gameforums.modules.im.entity.request.chatroom;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.HashMap;
import java.util.Map;

public class FirstEnterRoomRequest extends BaseChatRoomRequest {

  public String roomGuid;
  public String roomType;

  @Override
  public int getItemType() {
    return 0;
  }

  @Override
  protected String onGetMethod() {
    return "EnterChatRoom";
  }

  @Override
  protected byte[] onRequestDataAppend() {
    Map map = ObjectPoolUtil.obtain(Map.class, new HashMap<>());
    map.clear();
    RoleTable table = RoleManager.INSTANCE.getCurRole();
    if (table != null) {
      map.put("info", table.originIMUserMap);
    }
    map.put("guid", MapDataUtil.nonNullString(RoleManager.INSTANCE.getCurRoleGuid()));
    map.put("type", MapDataUtil.nonNullString(roomType));
    map.put("room_guid", MapDataUtil.nonNullString(roomGuid));
    byte[] bytes = MsgPackUtil.toBytes(map);
    ObjectPoolUtil.release(map);
    return bytes;
  }
}
