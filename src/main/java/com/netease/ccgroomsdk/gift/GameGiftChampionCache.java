/*
 * Fetches a champion gift listing over HTTP into a persisted settings string, and later parses
 * that string off the calling thread into four in-memory maps, one per gift type. attachFragment
 * clears the stored string and starts the fetch. parseChampions is a separate call and sees only
 * the text stored when it runs, so calling it before the response arrives finds an empty cache and
 * leaves the maps untouched. Lookups turn the given key into a string with String.valueOf and read
 * the matching map. destroy releases the controller, which empties all four maps, and drops the
 * singleton.
 */
package com.netease.ccgroomsdk.gift;

import app.core.base.common.http.callback.StringCallback;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.HttpRequestHelper;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.gift.model.GiftResource;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.RxRoomController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameGiftChampionCache extends RxRoomController {

    /**
     * Shared instance, created by the first getInstance call and cleared by destroy.
     */
    static private GameGiftChampionCache instance;

    /**
     * Each map is keyed by the JSON key under "data" whose array held the entry, and keeps only
     * the last entry of that type seen under that key. Entries whose type is not 1 to 4 are
     * dropped.
     */
    private Map<String, GiftResource> typeOneGifts = new HashMap<>();
    private Map<String, GiftResource> typeTwoGifts = new HashMap<>();
    private Map<String, GiftResource> typeThreeGifts = new HashMap<>();
    private Map<String, GiftResource> typeFourGifts = new HashMap<>();

    /**
     * After destroy, the next getInstance builds a fresh instance with empty maps.
     */
    public static void destroy() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    public static GameGiftChampionCache getInstance() {
        if (instance == null) {
            synchronized (GameGiftChampionCache.class) {
                if (instance == null) {
                    instance = new GameGiftChampionCache();
                }
            }
        }
        return instance;
    }


    /**
     * Clearing first means a failed request leaves an empty cache rather than an older result,
     * because onError writes nothing.
     */
    private void requestLastWeekChampions() {
        // 先清空
        AppSettings.setChampionCache("");

        // The response is stored verbatim; its "code" is checked only later, when parseChampions
        // runs.
        HttpRequestHelper.requestWithParams(ServerUrls.getShareUrl(NetConfig.allVersionPath), null, new StringCallback() {
            @Override
            public void onResponse(String result, int id) {
                AppSettings.setChampionCache(result);
            }

            @Override
            public void onError(Exception e, int id) {

            }
        });
    }

    @Override
    public void attachFragment(CCGRoomFragment fragment) {
        super.attachFragment(fragment);
        // Each fragment attach triggers a new fetch; parseChampions reads whatever is cached at
        // the time it runs.
        requestLastWeekChampions();
    }

    public GiftResource getTypeTwoGift(Object uid) {
        return getGiftFromMap(typeTwoGifts, uid);
    }


    public GiftResource getTypeThreeGift(Object uid) {
        return getGiftFromMap(typeThreeGifts, uid);
    }

    /**
     * Runs loadChampions through RxRequests bound to this controller and subscribes. The maps are
     * not cleared first, so entries from an earlier parse stay unless the same key is overwritten.
     */
    public void parseChampions() {
        RxRequests.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                return loadChampions();
            }

            /**
             * 直接解析，取出GiftResource，不保存json数据
             */
            private Void loadChampions() {
                String content = AppSettings.getChampionCache();
                if (StringUtils.isNotEmpty(content)) {
                    try {
                        JSONObject jo = new JSONObject(content);
                        // Only code 0 is accepted; a missing code defaults to -1 and the content
                        // is ignored.
                        if (jo.optInt("code", -1) == 0) {
                            JSONObject data = jo.optJSONObject("data");
                            if (data == null) {
                                return null;
                            }

                            // Example: data {"10":[{"type":2}]} stores the resource in
                            // typeTwoGifts under "10", and getTypeTwoGift(10) finds it because
                            // getGiftFromMap turns 10 into "10".
                            Iterator<String> iterator = data.keys();
                            String score;
                            while (iterator.hasNext()) {
                                score = iterator.next();
                                JSONArray resources = data.optJSONArray(score);
                                if (resources == null) {
                                    continue;
                                }
                                for (int i = 0; i < resources.length(); i++) {
                                    JSONObject joGift = resources.optJSONObject(i);
                                    if (joGift != null) {
                                        GiftResource giftResource = new GiftResource();
                                        // Field mapping is type to resId, ptype to resType, purl
                                        // to url, name to md5 and num to size. optInt gives 0 for
                                        // a missing type, which matches no map.
                                        giftResource.resId = joGift.optInt("type");
                                        int uid = joGift.optInt("uid");
                                        giftResource.resType = joGift.optInt("ptype");
                                        giftResource.url = joGift.optString("purl");
                                        giftResource.md5 = joGift.optString("name");
                                        giftResource.size = joGift.optInt("num");

                                        if (giftResource.resId == 1) {
                                            typeOneGifts.put(score, giftResource);
                                        } else if (giftResource.resId == 2) {
                                            typeTwoGifts.put(score, giftResource);
                                        } else if (giftResource.resId == 3) {
                                            typeThreeGifts.put(score, giftResource);
                                        } else if (giftResource.resId == 4) {
                                            typeFourGifts.put(score, giftResource);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException stops the rest of the parse; entries already put stay in
                        // the maps.
                        Log.error("loadGameGiftLastWeekChampion error", false);
                    }
                }
                return null;
            }
        }, this).subscribe();
    }

    /**
     * Calls the superclass release first, then empties the maps, so lookups return null until the
     * next parse.
     */
    @Override
    protected void release() {
        super.release();
        typeOneGifts.clear();
        typeTwoGifts.clear();
        typeThreeGifts.clear();
        typeFourGifts.clear();
    }

    public GiftResource getTypeFourGift(Object uid) {
        return getGiftFromMap(typeFourGifts, uid);
    }

    public GiftResource getTypeOneGift(Object uid) {
        return getGiftFromMap(typeOneGifts, uid);
    }

    /**
     * Returns null when the map or key is null, or when the key is absent.
     */
    private GiftResource getGiftFromMap(Map<String, GiftResource> map, Object uid) {
        GiftResource giftResource = null;
        if (map != null && uid != null) {
            giftResource = map.get(String.valueOf(uid));
        }
        return giftResource;
    }
}
