package com.netease.mpay.server.request.queue;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.ApiUrls;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.FetchRequest;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One poll of the login queue (the queue service, ApiUrls.getQueueUrl()): a GET of the queue
 * path; once the queue has let the player in, it carries the key and domain the "enter" reply gave.
 */
public class QueueRequest {
    private final String uri;
    private String queueKey;
    private String domain;

    public QueueRequest(String uri) {
        this.uri = uri;
    }

    public void setQueueKey(String queueKey, String domain) {
        this.queueKey = queueKey;
        this.domain = domain;
    }

    public int getMethod() {
        return FetchRequest.METHOD_GET;
    }

    public String getUrl(Activity activity, String userId) {
        return ApiUrls.getQueueUrl() + uri;
    }

    public HashMap<String, String> getHeaders(Context context) {
        return new HashMap<String, String>();
    }

    public ArrayList<HostRecord> getParams(Context context, String userId, String gameId, String extra) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", gameId));
        params.add(new BasicNameValue("", userId));
        if (queueKey != null) {
            params.add(new BasicNameValue("", queueKey));
            params.add(new BasicNameValue("", domain));
        }
        return params;
    }
}
