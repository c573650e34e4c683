/*
 * Declares what a JavaScript bridge offers: closing the page, reporting a room change, answering
 * JSON requests and opening links.
 */
package com.netease.ccgroomsdk.activity.web.callback;

import org.json.JSONObject;

public interface JsBridge {

    void closePage();

    void notifyRoomChanged(int roomId, int subCid, int topCid, int anchorId);

    JSONObject handleJsRequest(JSONObject in);

    void openLink(String link);

}
