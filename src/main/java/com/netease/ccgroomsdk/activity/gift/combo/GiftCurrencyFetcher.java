/*
 * Requests the user's game-currency balances over TCP and writes each returned balance into
 * UserPrefs. A lazily created singleton registers one response handler for broadcasts on a fixed
 * sid/cid pair under the "TAG_GIFT" tag when it is constructed. fetchGameCurrency sends a request
 * on that same pair with the same handler, so pushed broadcasts and replies both end in
 * applyCurrency. destroyInstance cancels by the tag and drops the singleton, so the next
 * getInstance builds a new one and registers again.
 */
package com.netease.ccgroomsdk.activity.gift.combo;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.DeviceInfo;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.activity.gift.model.CCWalletGameCurrency;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主动拉取游戏币余额
 */
public class GiftCurrencyFetcher {

    private static GiftCurrencyFetcher instance;

    private static String logTag = "GiftTcp";

    private GiftCurrencyFetcher() {
        registerReceiver();
    }

    public static GiftCurrencyFetcher getInstance() {
        if (instance == null) {
            instance = new GiftCurrencyFetcher();
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            // Cancels by the same tag used in registerReceiver and fetchGameCurrency before the
            // singleton is dropped.
            TcpHelper.getInstance().cancel("TAG_GIFT");
            instance = null;
        }
    }

    private void registerReceiver() {
        TcpHelper.getInstance().recvBroadcast("TAG_GIFT", (short) -24519, (short) 2, true, responseHandler);
    }

    public void fetchGameCurrency() {
        JsonData jsonData = JsonData.obtain();
        try {
            // If adding the version fails, the error is logged and the request is still sent, just
            // without clientVersion.
            jsonData.mJsonData.put("clientVersion", DeviceInfo.getVersionName(CCGRoomSDKMgr.mContext));
        } catch (JSONException e) {
            Log.error(logTag, "fetchGameCurrency json error", e, false);
        }
        TcpHelper.getInstance()
                .send("TAG_GIFT", (short) -24519, (short) 2, jsonData, true, responseHandler);
    }

    /**
     * 刷新游戏币
     */
    private void applyCurrency(CCWalletGameCurrency currency) {
        // Overwrites all eight stored balances from one parsed response, with no merging against
        // the old values.
        UserPrefs.setPaidTicket(currency.paidTicket);
        UserPrefs.setFreeTicket(currency.freeTicket);
        UserPrefs.setGoldCoin(currency.goldCoin);
        UserPrefs.setGiftGold(currency.giftGold);
        UserPrefs.setSilverCoin(currency.silverCoin);
        UserPrefs.setGiftSilver(currency.giftSilver);
        UserPrefs.setDiamond(currency.diamond);
        UserPrefs.setGiftDiamond(currency.giftDiamond);
    }

    private TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String tcpTag, short sid, short cid, JsonData jsonData) {
            // One handler serves both the broadcast receiver and the send call, so it filters on
            // the sid/cid pair that both use.
            if (sid == -24519 && cid == 2) {
                JSONObject data = jsonData.optData();
                // A response without a data object is ignored, and the stored balances keep their
                // old values.
                if (data != null) {
                    applyCurrency(CCWalletGameCurrency.parseJson(data));
                }
            }
        }

        // Timeouts are ignored; balances stay as last stored until a later response arrives.
        @Override
        public void onTimeout(String tcpTag, short sid, short cid) {
        }
    };
}
