/*
 * Pairs a method name with a JSON result and turns them into one JSON object string holding the
 * keys method and result.
 */
package com.netease.ccgroomsdk.activity.browser.model;

import com.netease.cc.common.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientEvent {
    public String method;
    public JSONObject result;

    public ClientEvent(String method,JSONObject result){
        this.method = method;
        this.result = result;
    }

    @Override
    public String toString() {
        // org.json's put removes the key when the value is null, so a null method or result is
        // simply left out of the output rather than written as null.
        try{
            JSONObject j = new JSONObject();
            j.put("method",method);
            j.put("result",result);
            return j.toString();
        }catch (JSONException e){
            Log.error("ClientEvent","toString",e,true);
            return "";
        }
    }


}
