/*
 * Reports the end of a play session to /client_quit, adding the session's quit reason and online
 * time to the request. Both values are sent twice: once as detail entries after the base class's
 * list, and once as JSON payload fields. Changing one place without the other makes the two
 * disagree.
 */
package com.netease.mpay.antiaddiction.request;

import android.content.Context;

import com.netease.mpay.antiaddiction.PlaySession;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitRequest extends SessionRequest {
    public QuitRequest(String gatewayUrl, String gameProductCode, PlaySession session) {
        super(gatewayUrl, gameProductCode, 1, "/client_quit", session);
    }

    @Override
    public ArrayList<HostRecord> buildDetails(Context context) {
        // Entries are appended directly to the list the base class returns, so that list must be
        // non-null and mutable.
        ArrayList<HostRecord> nvPairs = super.buildDetails(context);
        nvPairs.add(new BasicNameValue("", session.quitReason + ""));
        nvPairs.add(new BasicNameValue("", session.onlineTime + ""));
        return nvPairs;
    }

    @Override
    public JSONObject buildPayload() {
        JSONObject payload = super.buildPayload();

        try {
            payload.put("quit_reason", session.quitReason);
            payload.put("online_time", session.onlineTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payload;
    }
}
