/*
 * Sends a timing report for a play session to /client_timing, adding the session's online time to
 * both the detail list and the JSON payload built by SessionRequest. The payload also carries a
 * fixed timing_reason. A failed put is logged rather than thrown, so the payload is still
 * returned.
 */
package com.netease.mpay.antiaddiction.request;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.antiaddiction.PlaySession;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingRequest extends SessionRequest {
    public TimingRequest(String gatewayUrl, String gameProductCode, PlaySession session) {
        super(gatewayUrl, gameProductCode, 1, "/client_timing", session);
    }

    @Override
    public ArrayList<HostRecord> buildDetails(Context context) {
        ArrayList<HostRecord> nvPairs = super.buildDetails(context);
        nvPairs.add(new BasicNameValue("", session.onlineTime + ""));
        nvPairs.add(new BasicNameValue("", ""));
        return nvPairs;
    }

    @Override
    public JSONObject buildPayload() {
        JSONObject payload = super.buildPayload();
        try {
            payload.put("online_time", session.onlineTime);
            payload.put("timing_reason", 1);
        } catch (JSONException e) {
            Logger.log(e);
        }
        return payload;
    }
}
