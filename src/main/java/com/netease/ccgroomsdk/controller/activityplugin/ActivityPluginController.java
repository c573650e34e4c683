/*
 * Process-wide singleton that fetches the activity plugin configuration list over HTTP and later
 * matches incoming activity notifications against it. requestActData stores the parsed model in
 * configModel when a response carries a data object. notifyActivityData then looks up the entry by
 * activity id and forwards it to the single registered callback. If a notification comes before
 * the response or after a failed request, the callback receives a null entry. destroy releases the
 * instance, which clears the callback, and drops the singleton so the next getInstance builds a
 * new one.
 */
package com.netease.ccgroomsdk.controller.activityplugin;

import app.net.http.HttpClient2;
import app.core.base.common.http.callback.JsonCallback;
import app.net.http.GetBuilder;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.RxRoomController;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.constants.NetConfig;

import org.json.JSONObject;

public class ActivityPluginController extends RxRoomController {
    private static volatile ActivityPluginController instance;
    private ActivityDataCallback callback;
    private ActConfigJsonModel configModel;

    /**
     * Double-checked locking: the volatile field publishes the built instance to other threads,
     * and the inner check stops two racing callers from each creating one.
     */
    public static ActivityPluginController getInstance() {
        if (instance == null) {
            synchronized (ActivityPluginController.class) {
                if (instance == null) {
                    instance = new ActivityPluginController();
                }
            }
        }

        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    @Override
    public void attachFragment(CCGRoomFragment fragment) {
        super.attachFragment(fragment);
    }

    @Override
    protected void release() {
        super.release();
        callback = null;
    }

    public void setCallback(ActivityDataCallback callback) {
        this.callback = callback;
    }

    //请求活动配置列表
    public void requestActData(int room_id, int channel_id) {
        String uid = UserPrefs.getCurrentUserKeySuffix();
        GetBuilder request = HttpClient2.newGetBuilder();
        request.setUrl(ServerUrls.getApiUrl(NetConfig.dashenGamePluginListPath));
        request.addParam("isanchor", "0");
        request.addParam("room_id", String.valueOf(room_id));
        request.addParam("channel_id", String.valueOf(channel_id));
        // A null or empty uid is sent as 0 rather than being left out.
        request.addParamValue("user_uid", StringUtils.isEmptyOrNull(uid) ? 0 : uid);
        request.addParam("platform", SdkConfig.getInstance().getPlatform());
        request.build().enqueue(new JsonCallback() {
            @Override
            public void onError(Exception e, int i) {
                // Failures are only logged; configModel keeps whatever an earlier response stored.
                Log.error("activity_plugin_controller", "requestActData error" + e, true);
            }

            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // A response without a data object leaves the previous configModel in
                        // place rather than clearing it.
                        configModel = JsonModel.parseObject(data, ActConfigJsonModel.class);
                    }

            }
        });

    }

    public void notifyActivityData(String url, int activityId, JSONObject ext, int pipeOffset) {
        // With no callback registered, the lookup is skipped and the notification is dropped.
        if (callback != null) {
            ActConfigJsonModel.DataBean dataBean = ActConfigJsonModel.DataBean.getDataBeanByActivityId(configModel == null ? null : configModel.getData(), activityId);
            callback.onActivityData(dataBean, url, ext, pipeOffset);
        }
    }
}
