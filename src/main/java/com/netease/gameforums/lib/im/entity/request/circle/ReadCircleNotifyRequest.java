/*
 * Reports read progress for one notification attribute to the write service's UpdateReadHistory
 * method. The constructor fixes the type, total and read count. At send time the body nests them
 * as data.attr and data.history, alongside the current role's guid.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how many notifications of one type have been read, e.g. total 10 and readed 7.
 */
public class ReadCircleNotifyRequest extends BaseCircleRequest {

    String type;//读取的type
    int total;
    int readed;

    public ReadCircleNotifyRequest(String type, int total, int readed) {
        this.type = type;
        this.total = total;
        this.readed = readed;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_READ_NOTIFY;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        Map map,his;
        // Fresh HashMaps are used here, not pooled maps, so nothing needs releasing after packing.
        map = new HashMap();
        map.put("attr", type);
        his = new HashMap();
        // Counts are packed as given; for total 5 and readed 5 the history map becomes total_num
        // 5, read_num 5.
        his.put("total_num",total);
        his.put("read_num",readed);
        map.put("history",his);
        // The player is always the current role, taken at send time.
        map.put("player_guid", RoleManager.INSTANCE.getCurRoleGuid());
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("data",map);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "UpdateReadHistory";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
