/*
 * Stand-in for the log service upload client behind LoghubManager (the log server cannot be
 * reached here). Each posted record goes to logcat under the tag "loghub".
 */
package com.aliyun.sls.android.sdk;

import android.util.Log;

import java.util.Map;

public class LOGClient {
    private final String project;

    public LOGClient(String project) {
        this.project = project;
    }

    public void asyncPostLog(String topic, Map<String, String> fields) {
        Log.i("loghub", project + "/" + topic + " " + fields);
    }
}
