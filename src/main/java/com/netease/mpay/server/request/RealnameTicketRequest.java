/*
 * Requests a real-name ticket with a POST to the realname ticket endpoint, sending name, id card,
 * phone and type in that order, and wraps the ticket field of the reply in a Token.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class RealnameTicketRequest extends ApiRequest2 {

    String realName;
    String idCard;
    String phone;
    int type;

    public RealnameTicketRequest(String realName, String idCard, String phone, int type) {
        super(POST, "/api/user/realname/ticket");
        this.realName = realName;
        this.idCard = idCard;
        this.phone = phone;
        this.type = type;
    }

    /**
     * Unlike the other parsers here, it declares no JSONException and reads the ticket through
     * optString rather than a required getter.
     */
    protected Token parseResponse(Context context, JSONObject data) {
        return new Token(optString(data, "ticket"));
    }

    @Override
    public ArrayList<HostRecord> buildFormFields(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", realName));
        params.add(new BasicNameValue("", idCard));
        params.add(new BasicNameValue("", phone));
        // type is sent as its decimal text.
        params.add(new BasicNameValue("", String.valueOf(type)));
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject data) {
        return parseResponse(context, data);
    }
}
