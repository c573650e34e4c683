package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.AesUtil;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A POST whose data travels as one JSON object, AES-encrypted with the device key and sent in
 * Base64 beside the plain id it is for.
 */
public abstract class EncryptedRequest extends ApiRequest2 {
    private final String id;
    private final byte[] key;

    protected EncryptedRequest(String uri, String id, byte[] key) {
        super(POST, uri);
        this.id = id;
        this.key = key;
    }

    /** The reply signs a user in (GuestLoginRequest, UserRegisterRequest): read as a login reply. */
    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        return BaseAuthRequest.parseUser(response);
    }

    void addUdid(JSONObject data) throws JSONException {
    }

    void fillParams(JSONObject data) throws JSONException {
        addUdid(data);
    }

    @Override
    public ArrayList<HostRecord> buildDetails(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        JSONObject data = new JSONObject();
        try {
            fillParams(data);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        fields.add(new BasicNameValue("", id));
        fields.add(new BasicNameValue("", StringUtils.encodeBase64(AesUtil.encrypt(data.toString().getBytes(), key))));
        return fields;
    }
}
