package com.netease.epay.sdk.pay;

/**
 * The discounts chosen for the running payment.
 */
public class PayConstants {
    static String selectedRedPaperId;
    static String selectedVoucherId;
    static String selectedPromotionId;

    public static String getSelectedRedPaperId() {
        return selectedRedPaperId;
    }

    public static String getSelectedVoucherId() {
        return selectedVoucherId;
    }

    public static String getSelectedPromotionId() {
        return selectedPromotionId;
    }

    public static void setSelectedPromotionId(String promotionId) {
        selectedPromotionId = promotionId;
    }
}
