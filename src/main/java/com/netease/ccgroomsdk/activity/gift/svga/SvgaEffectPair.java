/*
 * Holds a normal SVGA effect and a colour-egg one; both start null.
 */
package com.netease.ccgroomsdk.activity.gift.svga;

import com.netease.cc.svga.model.SVGAEffect;

public class SvgaEffectPair {
    public SVGAEffect normalEffect;
    public SVGAEffect colorEggEffect;

}
