/*
 * Keeps one shared controller that asks the server, over TCP (-24520, 33), for the sale ids the
 * user gifted recently. It reorders gift lists so those gifts come first. Until a successful
 * response sets priorityLoaded, sortByPriority returns lists unchanged and counts each call.
 * Callers can then use hasUnsortedRequests to sort again later. attachFragment and release reset
 * the flag and counter but keep lastSaleIds. onReleased cancels any pending request by its tag.
 */
package com.netease.ccgroomsdk.gift;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.CollectionUtils;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriorityDisplayController extends BaseRoomController {
    private static PriorityDisplayController instance;
    // Number of sort requests made before the priority data arrived
    private int unsortedRequestCount = 0;
    private boolean priorityLoaded = false;
    /**
     * Replaced only by a successful response with a non-empty last_saleids array, so earlier ids
     * survive an empty response and a release.
     */
    private final List<Integer> lastSaleIds = new ArrayList<>();
    private TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String str, short sid, short cid, JsonData jsonData) {
            if (sid == -24520 && cid == 33) {
                PriorityDisplayController.this.onPriorityDisplayResponse(jsonData);
            }
        }
    };

    /**
     * Releases the current instance and clears it, so the next getInstance call builds a new one
     * with fresh state.
     */
    public static void destroy() {
        PriorityDisplayController priorityDisplayController = instance;
        if (priorityDisplayController != null) {
            priorityDisplayController.release();
            instance = null;
        }
    }

    /**
     * Creates the instance lazily; the class lock ensures only one thread constructs it when the
     * field is first seen as null.
     */
    public static PriorityDisplayController getInstance() {
        if (instance == null) {
            synchronized (PriorityDisplayController.class) {
                if (instance == null) {
                    instance = new PriorityDisplayController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onReleased() {
        super.onReleased();
        TcpHelper.getInstance().cancel("TAG_PRIORITY_DISPLAY");
    }

    public void requestPriorityDisplay() {
        TcpHelper.getInstance().send("TAG_PRIORITY_DISPLAY", (short) -24520, (short) 33, (short) -24520, (short) 33, new JsonData(), true, this.responseHandler);
    }

    public boolean hasUnsortedRequests() {
        return this.unsortedRequestCount > 0;
    }

    /**
     * Builds a new list in lastSaleIds order, then appends the remaining gifts in their original
     * order. Matched gifts are removed from the caller's list. Example: lastSaleIds [7, 3] and
     * list [3, 5, 7] give [7, 3, 5] and leave the input as [5]. For each id, only the first gift
     * with that saleId moves. Ids with no matching gift are skipped.
     */
    private List<GiftModel> moveRecentGiftsToFront(List<GiftModel> list) {
        List<GiftModel> sortedList = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return sortedList;
        }
        if (this.lastSaleIds.size() > 0) {
            Log.info("TAG_GIFT", "version 优先显示用户赠送过的礼物", false);
            if (list.size() > 0) {
                for (Integer lastSaleId : this.lastSaleIds) {
                    int saleId = lastSaleId;
                    Iterator<GiftModel> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        GiftModel next = it.next();
                        if (saleId == next.saleId) {
                            sortedList.add(next);
                            it.remove();
                            break;
                        }
                    }
                }
            }
        }
        sortedList.addAll(list);
        return sortedList;
    }

    @Override
    public void attachFragment(CCGRoomFragment cCGRoomFragment) {
        super.attachFragment(cCGRoomFragment);
        this.unsortedRequestCount = 0;
        this.priorityLoaded = false;
    }

    @Override
    protected void release() {
        super.release();
        this.unsortedRequestCount = 0;
        this.priorityLoaded = false;
    }

    private void onPriorityDisplayResponse(JsonData jsonData) {
        if (jsonData != null) {
            try {
                // Data is accepted only when result is 0 and reason is the string "success".
                if (jsonData.mJsonData.optInt("result") == 0 && jsonData.mJsonData != null && "success".equals(jsonData.mJsonData.opt("reason"))) {
                    JSONObject dataObject = jsonData.mJsonData.optJSONObject("data");
                    if (dataObject != null) {
                        JSONArray saleIdArray = dataObject.optJSONArray("last_saleids");
                        if (saleIdArray != null && saleIdArray.length() > 0) {
                            this.lastSaleIds.clear();
                            for (int i = 0; i < saleIdArray.length(); i++) {
                                this.lastSaleIds.add(Integer.valueOf(saleIdArray.optInt(i)));
                            }
                        }
                        // Set whenever the data object is present, even without sale ids. Later
                        // sorts then run and fall back to the unchanged order.
                        this.priorityLoaded = true;
                    }
                }
            } catch (Exception e) {
                Log.warn("TAG_GIFT", "onResponse CID_PRIORITY_DISPLAY err ", e, true);
            }
        }
    }

    /**
     * Before the priority data arrives, the caller gets back the same list object, untouched, and
     * the call is counted. Afterwards it gets a new reordered list, and the list it passed in is
     * emptied of the moved gifts.
     */
    public List<GiftModel> sortByPriority(List<GiftModel> list) {
        if (!this.priorityLoaded) {
            this.unsortedRequestCount++;
            Log.info("TAG_GIFT", "权重数据没有好", false);
            return list;
        }
        return moveRecentGiftsToFront(list);
    }
}
