/*
 * Receives the matched activity config, or null if none, with the caller's URL, extra JSON and
 * offset.
 */
package com.netease.ccgroomsdk.controller.activityplugin;

import org.json.JSONObject;

public interface ActivityDataCallback  {
     void onActivityData(ActConfigJsonModel.DataBean dataBean, String url, JSONObject ext, int pipeOffset);
}
