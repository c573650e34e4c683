/*
 * Holds the author of a post and moves it between a server map (fromMap and setInToMap or toMap)
 * and a RoleTable (fromRole and toRoleTable). mySender builds one from the role returned by
 * RoleManager. fromMap and fromRole return a default Sender for empty input rather than null.
 */
package com.netease.gameforums.lib.im.entity.response.circle;

import util.MapDataUtil;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.HashMap;
import java.util.Map;

public class Sender {
    //帐户ID
    public String accountId;
    //昵称
    public String nickName;
    //性别
    public int gender;
    //头像框
    public int frame;
    //等级
    public int level;
    //服务器标志
    public String server = "app";
    public String guid;
    public int roleLevel;
    //头像url
    public String avatar;

    /**
     * An empty map gives a Sender with only its field defaults; otherwise gender defaults to 1
     * when absent and server is replaced by the map's value.
     */
    public static Sender fromMap(Map map) {
        Sender sender = new Sender();

        if (ToolUtil.isEmpty(map)) {
            return sender;
        }
        sender.accountId = MapDataUtil.getString(map, "account_id");
        sender.nickName = MapDataUtil.getString(map, "name");
        sender.gender = MapDataUtil.getIntOr(map, "gender", 1);
        sender.frame = MapDataUtil.getInt(map, "frame");
        sender.level = MapDataUtil.getInt(map, "rank_level");
        sender.server = MapDataUtil.getString(map, "server");
        sender.guid = MapDataUtil.getString(map, "guid");
        sender.roleLevel = MapDataUtil.getInt(map, "role_level");
        sender.avatar = MapDataUtil.getString(map, "icon");
        return sender;
    }

    /**
     * A null role gives a default Sender; frame is narrowed with an int cast.
     */
    public static Sender fromRole(RoleTable role) {
        Sender sender = new Sender();

        if (role == null) {
            return sender;
        }

        sender.accountId = role.accountId;
        sender.nickName = role.nickName;
        sender.gender = role.gender;
        sender.frame = (int) role.frame;
        sender.level = role.level;
        sender.server = role.server;
        sender.guid = role.guid;
        sender.roleLevel = role.roleLevel;
        sender.avatar = role.avatar;
        return sender;
    }

    //得到本地用户数据
    @NonNull
    public static Sender mySender() {
        // Non-null because fromRole returns a new Sender even when there is no current role.
        return Sender.fromRole(RoleManager.INSTANCE.getCurRole());
    }

    /**
     * Resets gender to 1, the same default fromMap uses, and server to null.
     */
    public final void clear() {
        this.accountId = null;
        this.nickName = null;
        this.gender = 1;
        this.frame = 0;
        this.level = 0;
        this.server = null;
        this.guid = null;
        this.roleLevel = 0;
        this.avatar = null;
    }

    /**
     * A null map is ignored; strings are written as non-null except "icon", and "package_type" is
     * always 4, which fromMap does not read back.
     */
    public void setInToMap(Map map) {
        if (map == null) {
            return;
        }

        map.put("account_id",MapDataUtil.nonNullString(this.accountId));
        map.put("name",MapDataUtil.nonNullString(this.nickName));
        map.put("gender",this.gender);
        map.put("frame",this.frame);
        map.put("rank_level",this.level);
        map.put("server",MapDataUtil.nonNullString(this.server));
        map.put("guid",MapDataUtil.nonNullString(this.guid));
        map.put("role_level",this.roleLevel);
        map.put("package_type",4);
        map.put("icon",this.avatar);
    }

    /**
     * Builds a fresh map through setInToMap.
     */
    public Map toMap(){
        HashMap senderMap = new HashMap();
        this.setInToMap(senderMap);
        return senderMap;
    }

    /**
     * Copies each field one to one onto a new RoleTable; fillCircleDetail uses this to set a
     * circle's role.
     */
    public RoleTable toRoleTable() {
        RoleTable sender = new RoleTable();
        sender.accountId = this.accountId;
        sender.nickName = this.nickName;
        sender.gender = this.gender;
        sender.frame = this.frame;
        sender.level = this.level;
        sender.server = this.server;
        sender.guid = this.guid;
        sender.roleLevel = this.roleLevel;
        // The avatar is copied as is, so it can be null.
        sender.avatar = this.avatar;
        return sender;
    }
}
