package com.netease.gameforums.modules.im.entity.request.chatroom;

import util.MapDataUtil;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.List;

public abstract class BaseChatRoomRequest implements IMessage {

  protected final String guid = RoleManager.INSTANCE.getCurRoleGuid();

  @Override
  public String getGroup() {
    return IMMessageType.ENTER_ROOM.toString();
  }

  @Override
  public IMMessageType getMessageType() {
    return IMMessageType.ENTER_ROOM;
  }

  // 获取子id；找不到子id时为-1
  protected int onGetSubId() {
    return -1;
  }

  @Override
  public String onGetRequestMethod() {
    return "service_message";
  }

  protected int hashKey(String string) {
    int hexInt;
    try {
      hexInt = StringUtil.stringToHexInt(string.substring(string.length() - 4));
    } catch (Exception e) {
      NELog.e(e);
      return 0;
    }
    return hexInt + 1;
  }

  protected int onGetHashKey() {
    return -1;
  }

  // 由上面的guid转byte数组
  protected byte[] onGetEntityId() {
    return StringUtil.hexStringToByte(guid);
  }

  // 业务方法名
  protected abstract String onGetMethod();

  protected abstract byte[] onRequestDataAppend();

  @Override
  public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> list) {
    list.add(Pair.create("service_type", "ChatService"));
    int subId = onGetSubId();
    if (subId == -1) {
      list.add(Pair.create("service_guid", -1));
    } else {
      list.add(Pair.create("subid", subId));
    }
    list.add(Pair.create("hash_key", onGetHashKey()));
    list.add(Pair.create("entity_id", onGetEntityId()));
    list.add(Pair.create("md5", ""));
    list.add(Pair.create("index", MapDataUtil.hashOf(onGetMethod())));
    list.add(Pair.create("data", onRequestDataAppend()));
    list.add(Pair.create("reliable", true));
  }

  @Override
  public int getItemType() {
    return 0;
  }
}
