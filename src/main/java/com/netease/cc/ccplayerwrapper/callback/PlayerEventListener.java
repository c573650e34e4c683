/*
 * Callback contract for player events, delivered as a code with text, a code with a sub-event, or
 * JSON.
 */
package com.netease.cc.ccplayerwrapper.callback;

import org.json.JSONObject;

public interface PlayerEventListener {

    void onEvent(int event, String content);

    void onEventDetail(int event, String subEvent, String content);

    void onJsonEvent(JSONObject jsonObject);
}
