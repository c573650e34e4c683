/*
 * Callback interface that reports download progress and completion as JSON objects.
 */
package com.netease.download.core;

import org.json.JSONObject;

public interface DownloadListener2 {

    /**
     * 结束
     */
    void onFinish(JSONObject answer);

    /**
     * 进度
     */
    void onProgress(JSONObject answer);
}
