package com.netease.epay.sdk.pay.model;

import com.netease.epay.sdk.base.model.PrePayCard;

import java.util.List;

/**
 * The account's prepaid cards for this order and what they would take off it.
 */
public class PrepayInfo {
    /**
     * Whether the user chose to pay with the prepaid cards; kept across the pay pages.
     */
    public static boolean selected;

    public boolean isUseable;
    public String deductionAmount;
    public List<PrePayCard> precardList;
}
