/*
 * Fetches one page of an anchor's video list over HTTP and reports the "videos" array, or an error
 * string, to one stored callback. Only the latest request is kept: a new fetch cancels a running
 * one. cancel also drops the callback, so a response that arrives later is reported to no one.
 */
package com.netease.ccgroomsdk.ui.highlight;

import app.core.base.common.http.callback.JsonCallback;
import app.core.base.common.http.request.HttpRequest;

import app.util.callback.ResultCallback2;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.HttpRequestHelper;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.constants.NetConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighLightController {

    private HttpRequest request;
    private ResultCallback2<JSONArray> callback;

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        callback = null;
    }

    private void notifySuccess(JSONArray data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    private void notifyError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * The callback is replaced on each call, so an earlier caller no longer gets results even if
     * its request completes.
     */
    public void fetchAnchorUserVideoList(ResultCallback2<JSONArray> cb, int uid, String order, int page, int pageSize) {
        callback = cb;
        sendFetchRequest(uid, order, page, pageSize, responseHandler);
    }

    public void sendFetchRequest(int uid, String order, int page, int pageSize, JsonCallback handler) {
        // A request that is still running is cancelled before the field is overwritten by the new
        // one.
        if (request != null && request.isRunning()) {
            request.cancel();
        }
        String url = ServerUrls.getApiUrl(NetConfig.anchorVideoListPath);
        Map<String, String> params = new HashMap<>();
        //主播的UID
        params.put("uid", "" + uid);
        //页码
        params.put("page", page + "");
        //每页条数
        params.put("page_size", pageSize + "");
        //分辨率筛选
        params.put("resolution_filter", "0");
        // The "src" parameter is sent only when order is non-empty. resolution_filter is always
        // sent as "0".
        if (StringUtils.isNotEmpty(order)) {
            params.put("src", order);
        }

        request = HttpRequestHelper.requestWithParams(url, params, handler);
    }

    private JsonCallback responseHandler = new JsonCallback() {
        @Override
        public void onError(Exception error, int errorno) {
            Log.error("HighLightController", "fetchAnchorUserVideoList error:" + error, true);
            notifyError(error.toString());
        }

        @Override
        public void onResponse(JSONObject response, int sid) {
            // Success needs a non-null response, code exactly "OK" and a "data" object. For
            // example, {"code":"OK","data":{"videos":[...]}} yields the videos array, while a
            // missing "videos" key passes null to onResult. The error message carries sid.
            if (response == null || !"OK".equals(response.optString("code")) || response.optJSONObject("data") == null) {
                Log.error("HighLightController", "fetchAnchorUserVideoList error: response = " + (response == null ? "null" : response.toString()), true);
                notifyError("查询列表失败！code:" + sid);
            } else {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    JSONArray list = data.optJSONArray("videos");
                    notifySuccess(list);
                } else {
                    notifyError("查询列表失败！" + response);
                }
            }
        }
    };
}
