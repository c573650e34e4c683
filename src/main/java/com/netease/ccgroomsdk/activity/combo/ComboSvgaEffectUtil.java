/*
 * Builds the SVGA effect pair for combo animations from a global JSON setting held in AppSettings.
 * The gift passed in is only checked for null and never read, so every non-null gift gets the same
 * pair. The setting is read and parsed anew on every call, with no caching.
 */
package com.netease.ccgroomsdk.activity.combo;

import com.netease.cc.common.log.Log;
import com.netease.cc.svga.model.SVGAEffect;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.activity.gift.svga.SvgaEffectPair;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboSvgaEffectUtil {

    /**
     * Null gift gives null; any other gift leads to the shared global config.
     */
    public static SvgaEffectPair getComboEffect(GiftModel giftModel) {
        if (giftModel == null) {
            return null;
        }
        // 目前使用全局配置
        return loadComboEffectConfig();
    }

    private static SvgaEffectPair loadComboEffectConfig() {
        String effectStr = AppSettings.getComboEffectConfig();
        // An empty or missing setting gives null rather than an empty pair.
        if (StringUtils.isEmptyOrNull(effectStr)) {
            return null;
        }
        return parseComboEffect(effectStr);
    }

    /**
     * Each of the two keys is optional: a missing sub-object leaves that side of the pair unset,
     * so a pair can carry one effect, both or neither. A sub-object without svga_portrait gets the
     * empty string from optString. Malformed JSON is logged with the raw string and returns null.
     */
    private static SvgaEffectPair parseComboEffect(String effectStr) {
        try {
            JSONObject obj = new JSONObject(effectStr);
            SvgaEffectPair pair = new SvgaEffectPair();
            JSONObject normalEffect = obj.optJSONObject("normal_combo_effect");
            if (normalEffect != null) {
                pair.normalEffect = new SVGAEffect();
                pair.normalEffect.svgaPortrait = normalEffect.optString("svga_portrait");
            }
            JSONObject colorEggEffect = obj.optJSONObject("color_egg_combo_effect");
            if (colorEggEffect != null) {
                pair.colorEggEffect = new SVGAEffect();
                pair.colorEggEffect.svgaPortrait = colorEggEffect.optString("svga_portrait");
            }
            return pair;
        } catch (JSONException e) {
            Log.e("ComboSvgaEffectUtil", "setGiftModelSvgaEffectFromJsonString error" + " effectStr = " + effectStr, e, true);
            return null;
        }
    }
}
