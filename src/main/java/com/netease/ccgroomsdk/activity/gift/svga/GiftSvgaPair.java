/*
 * Pairs a gift with an SVGA effect; both public fields start null.
 */
package com.netease.ccgroomsdk.activity.gift.svga;

import com.netease.cc.svga.model.SVGAEffect;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

public class GiftSvgaPair {
    public GiftModel giftModel;
    public SVGAEffect svgaEffect;
}
