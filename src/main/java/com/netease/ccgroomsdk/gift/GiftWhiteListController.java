/*
 * Keeps a set of gift sale ids allowed for display and filters gift lists against it. The set is
 * filled either by loadGiftWhiteList, which also saves the raw array to settings, or from that
 * saved copy when a fragment attaches. When the set is empty, filterGifts returns the input list
 * unchanged. Otherwise it returns a new list holding only the models whose saleId is in the set.
 * destroy runs release, which empties the set, and drops the singleton.
 */
package com.netease.ccgroomsdk.gift;

import app.net.http.HttpClient2;
import app.core.base.common.http.callback.JsonCallback;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.utils.CollectionUtils;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftWhiteListController extends BaseRoomController {

    private static final String TAG = "GiftWhiteListController";

    private static GiftWhiteListController instance;

    /**
     * Replaced only by a non-empty array; a null or empty array keeps the previous ids.
     */
    private final Set<Integer> saleIds = new HashSet<>();

    public static void destroy() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    public static GiftWhiteListController getInstance() {
        if (instance == null) {
            synchronized (GiftWhiteListController.class) {
                if (instance == null) {
                    instance = new GiftWhiteListController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    /**
     * Cancels TCP requests registered under the "TAG_PRIORITY_DISPLAY" tag.
     */
    @Override
    public void onReleased() {
        super.onReleased();
        TcpHelper.getInstance().cancel("TAG_PRIORITY_DISPLAY");
    }


    @Override
    public void attachFragment(CCGRoomFragment fragment) {
        super.attachFragment(fragment);
        // Reloads the whitelist from the cached copy when a fragment attaches, so the set reflects
        // the last successful network load.
        initByCache();
    }

    /**
     * Only empties the set, so filterGifts passes lists through unchanged until the set is loaded
     * again.
     */
    @Override
    protected void release() {
        saleIds.clear();
    }

    /**
     * Only code "OK" with a "data" object updates the set. Any other response is logged with its
     * code, msg, time and why, each shown as "null" when missing, and the set stays as it was.
     */
    public void loadGiftWhiteList() {
        HttpClient2.newGetBuilder().setUrl(ServerUrls.getApiUrl(NetConfig.giftWhitelistPath)).build().enqueue(new JsonCallback() {
            @Override
            public void onError(Exception e, int id) {
                Log.error(TAG, "loadGiftWhiteList error" + e, true);
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (response == null) {
                    Log.error(TAG, "loadGiftWhiteList error " + " response = null", true);
                    return;
                }
                String code = response.optString("code");
                if ("OK".equals(code) && response.optJSONObject("data") != null) {
                    // This may be null when "whitelist" is missing; parseWhiteList ignores null.
                    JSONArray wishList = response.optJSONObject("data").optJSONArray("whitelist");
                    parseWhiteList(wishList);
                    if (wishList != null) {
                        // The cache is written even for an empty array, so initByCache may later
                        // read "[]", which also keeps the previous ids.
                        AppSettings.setGiftWhiteListCache(wishList.toString());
                    }
                } else {
                    final String msg = response.optString("msg", "null");
                    final String time = response.optString("time", "null");
                    final String why = response.optString("why", "null");
                    Log.error(TAG, "loadGiftWhiteList error "
                            + "code " + "=" + response.optString("code") + " msg " + "="
                            + msg + " time " + "=" + time + " why = " + why, true);
                }
            }
        });

    }

    /**
     * Invalid JSON is logged as a warning and the set stays unchanged.
     */
    private void initByCache() {
        String content = AppSettings.getGiftWhiteListCache();
        if (StringUtils.isNotEmpty(content)) {
            try {
                JSONArray whitelist = new JSONArray(content);
                parseWhiteList(whitelist);
            } catch (JSONException e) {
                Log.warn(TAG, "initByCache() exception!", e, true);
            }
        }
    }

    public boolean isWhiteListEmpty() {
        return saleIds.isEmpty();
    }

    /**
     * Example: with the set {101, 205}, models with saleId 101 and 300 give a new list holding
     * only the 101 model. With an empty set, the same list instance is returned.
     */
    public List<GiftModel> filterGifts(List<GiftModel> giftModelList) {
        if (this.saleIds.size() == 0) {
            Log.info("TAG_GIFT", "没有礼物白名单数据，且没有缓存", false);
            return giftModelList;
        }
        return filterByWhiteList(giftModelList);
    }

    /**
     * A null or empty input gives a new empty list.
     */
    private List<GiftModel> filterByWhiteList(List<GiftModel> models) {
        List<GiftModel> ret = new ArrayList<>();
        if (saleIds.size() > 0) {
            Log.info("TAG_GIFT", "根据礼物白名单数据过滤礼物", false);
            if (!CollectionUtils.isEmpty(models)) {
                for (GiftModel model : models) {
                    if (saleIds.contains(model.saleId)) {
                        ret.add(model);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * optInt turns entries that cannot be read as numbers into 0, so ["12","x"] gives the set {12,
     * 0}. Duplicates collapse in the set.
     */
    private void parseWhiteList(JSONArray whitelist) {
        if (whitelist != null && whitelist.length() > 0) {
            this.saleIds.clear();
            for (int i = 0; i < whitelist.length(); i++) {
                saleIds.add(whitelist.optInt(i));
            }
        }
    }
}
