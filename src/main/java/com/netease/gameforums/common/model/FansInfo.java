/*
 * Gson model shared by fan and follow entries, where the guid and the user info each accept either
 * of two JSON keys. fromRole builds an entry from a RoleTable.
 */
package com.netease.gameforums.common.model;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.model.table.account.RoleTable;

public class FansInfo {

  @SerializedName(alternate = "follow_guid", value = "fan_guid")
  public String fansGuid;

  @SerializedName(alternate = "fans_info", value = "follow_info")
  public FansInfo.UserInfo userInfo;

  @SerializedName("create_time")
  public long createTime;

  public static class UserInfo {

    @SerializedName("name")
    public String nickName;

    public String icon;
    public int frame;
  }


  public static FansInfo fromRole(RoleTable role) {
    FansInfo fansInfo = new FansInfo();
    fansInfo.userInfo = new UserInfo();

    // A null role yields an entry with an empty UserInfo, a null guid and createTime 0.
    if (role != null) {
      fansInfo.userInfo.frame = (int) role.frame;
      fansInfo.userInfo.nickName = role.nickName;
      fansInfo.userInfo.icon = role.avatar;
      fansInfo.fansGuid = role.guid;
      // 优先使用服务器时间，没有时退回本地时间
      long startTime = Define.globalAppleInfo.time;
      // createTime is in seconds, and the server time is treated as milliseconds. For example, a
      // time of 0 or below falls back to the device clock divided by 1000.
      fansInfo.createTime = (startTime <= 0L ? System.currentTimeMillis() : startTime) / 1000L;
    }

    return fansInfo;
  }
}
