package com.netease.ccgroomsdk.controller.matchplugin;

import com.netease.cc.utils.JsonModel;

/**
 * The match banner of a room (data of /v1/mmatchbanner/get_banner): its page, or else its picture
 * and the link the picture opens, in the browser style given (2 half size, 3 browser event).
 */
public class MatchConfigInfo extends JsonModel {
    public int act_id;
    public String web_url;
    public String pic_url;
    public String link_url;
    public int browser_style;
}
