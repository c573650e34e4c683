package com.netease.ccgroomsdk.controller.roomdata.model;

import com.netease.cc.utils.JsonModel;

/**
 * One game of the game list (/v1/mgameassist/gameinfo/list): its type id and name.
 */
public class GameClassifyInfoModel extends JsonModel {
    public int gametype;
    public String gamename;
}
