package com.netease.ccgroomsdk.ui.gift;

import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gifts the panel may show: those not marked hidden (isShow 1).
 */
public class GiftFilterController {
    private static final GiftFilterController instance = new GiftFilterController();

    public static GiftFilterController getInstance() {
        return instance;
    }

    /** A new list; a null input gives an empty one. */
    public List<GiftModel> filterGifts(List<GiftModel> gifts) {
        List<GiftModel> shown = new ArrayList<>();
        if (gifts != null) {
            for (GiftModel gift : gifts) {
                if (gift != null && gift.isShow == 1) {
                    shown.add(gift);
                }
            }
        }
        return shown;
    }
}
