/*
 * Process-wide singleton that answers per-gift lucky-pool amounts from a list of
 * LuckyGiftPoolModel entries and keeps a refresh timestamp. Both lookups scan the list in order,
 * use the first pool whose isThisGift matches, and return 0 when none does.
 */
package com.netease.ccgroomsdk.activity.gift.combo;

import com.netease.ccgroomsdk.activity.gift.model.LuckyGiftPoolModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖池
 */
public class LuckyGiftPoolManager {

    private static LuckyGiftPoolManager instance;

    public static LuckyGiftPoolManager getInstance() {
        if (instance == null) {
            instance = new LuckyGiftPoolManager();
        }
        return instance;
    }

    /**
     * 是否开启了奖池功能
     */
    public boolean enabled = false;

    /**
     * While this list is empty, both lookups return 0.
     */
    private List<LuckyGiftPoolModel> giftPools = new ArrayList<>();

    private long lastRefreshTime = 0;

    /**
     * 若距离上一次刷新超过10秒，则记录本次刷新时间
     */
    public void refreshIfStale() {
        long now = System.currentTimeMillis();
        // Only the timestamp changes. The first call always records, because the stored time
        // starts at 0; a call 5 s later leaves it, and one 11 s after the recorded time records
        // again.
        if (now - lastRefreshTime > 10_000) {
            lastRefreshTime = now;
        }
    }

    /**
     * 获取在奖池中赠送的礼物数量
     * @param isAnchorGift 是否为主播送礼物的奖池
     * @param giftId 礼物id
     * @return 数量
     */
    public int getExtraAmount(boolean isAnchorGift, int giftId) {
        for (LuckyGiftPoolModel giftPool : giftPools) {
            if (giftPool.isThisGift(isAnchorGift, giftId)) {
                // 自己在奖池中送礼物的数量
                if (giftPool.playerCurAmount <= 0) {
                    return 0;
                } else {
                    return giftPool.playerCurAmount + giftPool.anchorExtraAmount + giftPool.owExtraAmount;
                }
            }
        }
        return 0;
    }

    /**
     * 获取礼物所在奖池的下一档数量
     *
     * @param isAnchorGift 是否为主播送礼物的奖池
     * @param giftId       礼物id
     * @return 数量
     */
    public int getNextAmount(boolean isAnchorGift, int giftId) {
        for (LuckyGiftPoolModel giftPool : giftPools) {
            if (giftPool.isThisGift(isAnchorGift, giftId)) {
                // The first matching pool wins, even if later pools also match.
                return giftPool.playerNextAmount;
            }
        }
        return 0;
    }
}
