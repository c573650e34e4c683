/*
 * Keeps the logged-in user's real-name info as a JSON string in LiveData. It fills the value from
 * an HTTP request after login and from a TCP broadcast. A single instance, created lazily,
 * registers itself for login events. A login success resets the retry budget, sends the request
 * and starts listening for the broadcast, while a logout clears the value. Both network sources
 * post their update through UiHandler before setting the LiveData.
 */
package com.netease.ccgroomsdk.ui.gift.viewmodel;

import app.net.http.HttpClient2;
import app.util.thread.UiHandler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.JwtResponseHandler;
import com.netease.cc.utils.JwtTokenManager;
import com.netease.cc.utils.ServerUrls;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.controller.login.event.LoginEvent;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 管理通知礼物实名状态
 * */
public class GiftRealNameViewModel extends ViewModel {

    /**
     * Double-checked locking in getInstance relies on this field being volatile, so another thread
     * cannot see a partly constructed instance.
     */
    public static volatile GiftRealNameViewModel instance = null;

    private final MutableLiveData<String> realNameLiveData = new MutableLiveData<>();

    /**
     * Requests left for the current login; each fetch decrements it before deciding whether to
     * send.
     */
    private int fetchCount = 3;

    public static GiftRealNameViewModel getInstance() {
        if (instance == null) {
            synchronized (GiftRealNameViewModel.class) {
                if (instance == null) {
                    instance = new GiftRealNameViewModel();
                }
            }
        }
        return instance;
    }

    private GiftRealNameViewModel() {
        EventBusUtils.register(this);
    }

    private void fetchUserRealNameInfo() {
        // Decrement-then-check: after a login reset to 3, the calls see 2, 1 and 0 and send, and
        // the next call sees -1 and stops, so at most three requests go out per login. Logout sets
        // it to 0, so a late retry drops to -1 and sends nothing.
        fetchCount--;
        if (fetchCount < 0) {
            NativeLogWriter.warn("GiftRealNameViModel", "fetchUserRealNameInfo over fetchCount !!");
            return;
        }
        JwtTokenManager.JwtListener jwtListener = new JwtTokenManager.JwtListener() {

            // Runs after a token refresh and sends the request again, using up one more of the
            // remaining tries.
            @Override
            public void onSuccess(String token) {
                // 重试一次
                fetchUserRealNameInfo();
            }

            @Override
            public void onFailure(String error) {
                NativeLogWriter.warn("GiftRealNameViModel", error);
            }
        };
        JwtResponseHandler responseHandler = new JwtResponseHandler(jwtListener) {
            @Override
            public void onFailure(Exception error, int errorno) {
                NativeLogWriter.error("GiftRealNameViModel", error);
            }

            @Override
            public void onResponse(JSONObject data, int sid) {
                handleRealNameResponse(data);
            }
        };
        String url = ServerUrls.getApiUrl(NetConfig.registInfoPath);
        HttpClient2.buildRequest(url, null, Collections.emptyMap(), responseHandler, jwtListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        switch (event.type) {
            case LOGIN_SUCCESS:
                fetchCount = 3;
                fetchUserRealNameInfo();
                listenRealNameBroadcast();
                break;
            case LOGOUT:
                // After logout, getRealName returns an empty string. It returns null only before
                // any value has been set.
                realNameLiveData.setValue("");
                fetchCount = 0;
                break;
        }
    }

    public String getRealName() {
        return realNameLiveData.getValue();
    }

    public void listenRealNameBroadcast() {
        // 监听实名广播
        TcpResponseHandler tcpResponseHandler = new TcpResponseHandler() {
            @Override
            public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
                // Only the broadcast with these service and command ids is handled. A broadcast
                // without a data object is stored as an empty string.
                if (sid == -24283 && cid == 12291) {
                    NativeLogWriter.info("GiftRealNameViModel", "onEvent ： " + jsonData);
                    JSONObject data = jsonData.optData();
                    final String jsonText = data != null ? data.toString() : "";
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            realNameLiveData.setValue(jsonText);
                        }
                    });
                }
            }
        };
        NativeLogWriter.info("GiftRealNameViModel", "recvBroadcast CID_41253_12291_USER_REAL_NAME");
        TcpHelper.getInstance().recvBroadcast("GiftRealNameViModel", (short) -24283, (short) 12291, true, tcpResponseHandler);
    }

    private void handleRealNameResponse(JSONObject response) {
        try {
            NativeLogWriter.info("GiftRealNameViModel", "response : " + response);
            // If the response has no data object, optJSONObject gives null and toString throws.
            // The catch below logs that and leaves the stored value unchanged.
            final String jsonText = response.optJSONObject("data").toString();
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    realNameLiveData.setValue(jsonText);
                }
            });
        } catch (Exception e) {
            NativeLogWriter.error("GiftRealNameViModel", e);
        }
    }

}
