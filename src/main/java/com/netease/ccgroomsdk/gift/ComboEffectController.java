/*
 * Listens for two TCP gift broadcasts and turns qualifying entries into GiftEffectData for a
 * callback. One broadcast delivers a list of entries and the other a single entry. Both pass
 * through handleBroadcast, which looks the gift up in the local config table via
 * ChannelConfigDBUtil.getGiftById. An entry is reported only when the gift's total price reaches
 * 1000. Registration happens in the constructor under a per-instance tag, and release cancels it
 * and drops the callback. ignoreBroadcast and localUserId can be changed between broadcasts and
 * take effect on the next one.
 */
package com.netease.ccgroomsdk.gift;

import androidx.annotation.Nullable;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.ccgroomsdk.activity.gift.svga.GiftEffectData;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComboEffectController {
    private boolean ignoreBroadcast;
    private int localUserId;
    private ComboCallback comboCallback;
    private TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String str, short sid, short cid, JsonData jsonData) {
            // The sid/cid pairs must match the ones passed to recvBroadcast in registerBroadcasts;
            // any other pair is ignored.
            if (sid == -24377 && cid == 1) {
                ComboEffectController.this.onBroadcastListResponse(jsonData);
            } else if (sid == -24520 && cid == 4) {
                ComboEffectController.this.onSingleBroadcastResponse(jsonData);
            }
        }
    };

    public interface ComboCallback {
        void onComboReceived(GiftEffectData giftEffectData, boolean isSelf);
    }

    public ComboEffectController(boolean ignoreBroadcast, int localUserId, @Nullable ComboCallback comboCallback) {
        this.ignoreBroadcast = ignoreBroadcast;
        this.localUserId = localUserId;
        this.comboCallback = comboCallback;
        registerBroadcasts();
    }

    private void cancelBroadcasts() {
        TcpHelper.getInstance().cancel(getTag());
    }

    private String getTag() {
        // The tag includes the identity hash, so two controllers never cancel each other's
        // registrations. Registration and cancellation both rebuild it, so they always use the
        // same value for one instance.
        return String.format(Locale.getDefault(), "%s_%s", new Object[]{"ComboEffectController", Integer.valueOf(hashCode())});
    }

    private void registerBroadcasts() {
        TcpHelper.getInstance().recvBroadcast(getTag(), (short) -24377, (short) 1, true, this.responseHandler);
        TcpHelper.getInstance().recvBroadcast(getTag(), (short) -24520, (short) 4, true, this.responseHandler);
    }

    public void release() {
        cancelBroadcasts();
        // Dropping the callback means a broadcast still in flight after release reaches
        // handleBroadcast but notifies no one.
        this.comboCallback = null;
    }

    private void onSingleBroadcastResponse(JsonData jsonData) {
        // Single broadcasts are handled only when result is 0 and broadcasts are not being
        // ignored.
        if (jsonData != null && jsonData.mJsonData.optInt("result") == 0 && !this.ignoreBroadcast) {
            handleBroadcast(jsonData.mJsonData);
        }
    }

    public void setIgnoreBroadcast(boolean ignoreBroadcast) {
        this.ignoreBroadcast = ignoreBroadcast;
    }

    public void setLocalUserId(int localUserId) {
        this.localUserId = localUserId;
    }

    private void onBroadcastListResponse(JsonData jsonData) {
        JSONArray broadcastList;
        if (jsonData != null && jsonData.mJsonData.optInt("result") == 0) {
            if (!this.ignoreBroadcast) {
                JSONObject dataObject = jsonData.mJsonData.optJSONObject("data");
                // The entries sit under data.bc_list; a missing or empty array means nothing is
                // handled.
                if (dataObject != null && (broadcastList = dataObject.optJSONArray("bc_list")) != null && broadcastList.length() > 0) {
                    for (int i = 0; i < broadcastList.length(); i++) {
                        handleBroadcast(broadcastList.optJSONObject(i));
                    }
                }
            }
        }
    }

    private void handleBroadcast(JSONObject jSONObject) {
        int fromId = jSONObject.optInt("fromid");
        int saleId = jSONObject.optInt("saleid");
        int sendBy = jSONObject.optInt("sendby");
        // An entry is skipped only when saleId is 1001 and sendBy is 0 together. Absent fields
        // read as 0 through optInt.
        if (saleId != 1001 || sendBy != 0) {
            GiftModel giftById = ChannelConfigDBUtil.getGiftById(saleId);
            // A gift missing from the local config table produces no effect.
            if (giftById != null) {
                int num = jSONObject.optInt("num");
                int totalPrice = giftById.price * num;
                // Only gifts worth at least 1000 in total trigger the effect
                if (totalPrice >= 1000) {
                    String fromPurl = jSONObject.optString("frompurl", "");
                    int fromPtype = jSONObject.optInt("fromptype");
                    String fromNick = jSONObject.optString("fromnick", "");
                    int combo = jSONObject.optInt("combo");
                    int stealth = jSONObject.optInt("stealth");
                    boolean isSelf = false;
                    GiftEffectData giftEffectData = new GiftEffectData(giftById, fromId, fromNick, fromPurl, fromPtype, combo, num, totalPrice, stealth == 1);
                    // The callback is read once, so the null check and the call use the same
                    // reference even if release runs in between.
                    ComboCallback callback = this.comboCallback;
                    if (callback != null) {
                        if (fromId == this.localUserId) {
                            isSelf = true;
                        }
                        callback.onComboReceived(giftEffectData, isSelf);
                    }
                }
            }
        }
    }
}
