package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ScanCodeResponse;
import com.netease.mpay.server.response.ServerMessage;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A web sign-in: with the ticket of a scanned QR code, what the code asks for (pay or login);
 * with a user name and password, the server's message for the web page.
 */
public class WebLoginRequest extends ApiRequest2 {
    private final String ticket;
    private final String username;
    private final String password;

    public WebLoginRequest(String ticket) {
        super(POST, "/api/qrcode/scan");
        this.ticket = ticket;
        this.username = null;
        this.password = null;
    }

    public WebLoginRequest(String username, String password) {
        super(POST, "/api/users/web_login");
        this.ticket = null;
        this.username = username;
        this.password = password;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        if (ticket != null) {
            fields.add(new BasicNameValue("", ticket));
        } else {
            fields.add(new BasicNameValue("", username));
            fields.add(new BasicNameValue("", password));
        }
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        if (ticket == null) {
            ServerMessage message = new ServerMessage();
            message.title = optString(response, "title");
            message.body = optString(response, "body");
            return message;
        }
        ScanCodeResponse scan = new ScanCodeResponse();
        scan.type = "pay".equals(optString(response, "action")) ? ScanCodeResponse.Type.QRCODE_PAY : ScanCodeResponse.Type.QRCODE_LOGIN;
        scan.scanState = optString(response, "state");
        scan.gameName = optString(response, "game_name");
        scan.appName = optString(response, "app_name");
        scan.orderId = optString(response, "order_id");
        JSONObject user = optObject(response, "user");
        if (user != null) {
            scan.account = new ScanCodeResponse.ScanAccount(optString(user, "uid"), optInt(user, "login_type"), optString(user, "account"));
        }
        return scan;
    }
}
