package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public abstract class BaseAuthRequest extends ApiRequest {
    protected BaseAuthRequest(int httpMethod, String urlPath) {
        super(httpMethod, urlPath);
    }

    protected BaseAuthRequest(String urlPath, String token) {
        super(urlPath, token);
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> postFields) {
        if (this.loginUser != null) {
            postFields.add(new BasicNameValue("", this.loginUser.uid));
            postFields.add(new BasicNameValue("", this.loginUser.token));
        }
        addFields(postFields);
    }

    abstract void addFields(ArrayList<HostRecord> arrayList);
}
