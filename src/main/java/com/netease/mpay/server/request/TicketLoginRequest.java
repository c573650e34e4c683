package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Signs in with a login ticket from another app of the game; the reply is the signed-in user. */
public class TicketLoginRequest extends BaseAuthRequest {
    private final String token;
    private final String clientId;
    private final String ticket;

    public TicketLoginRequest(String gameId, String token, String clientId, String ticket) {
        super(POST, "/games/" + gameId + "/users/login/ticket");
        this.token = token;
        this.clientId = clientId;
        this.ticket = ticket;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", token));
        fields.add(new BasicNameValue("", clientId));
        fields.add(new BasicNameValue("", ticket));
    }
}
