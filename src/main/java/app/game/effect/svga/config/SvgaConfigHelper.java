package app.game.effect.svga.config;

import com.netease.cc.svga.model.LanroRelChannelConfig;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;

import java.util.List;

/**
 * Reads a gift's channel banner effects (its svgaEffect JSON: an array of configs, each for counts
 * from its num up) and picks the one for a count.
 */
public class SvgaConfigHelper {

    /** The config with the largest num not above count that has a banner; null if none. */
    public static LanroRelChannelConfig getChannelConfig(String svgaEffect, int count) {
        if (StringUtils.isEmptyOrNull(svgaEffect) || !svgaEffect.contains(LanroRelChannelConfig.KEY_SVGA)) {
            return null;
        }
        LanroRelChannelConfig picked = null;
        try {
            List<LanroRelChannelConfig> configs = JsonModel.parseArray(svgaEffect, LanroRelChannelConfig.class);
            for (LanroRelChannelConfig config : configs) {
                if (config != null && StringUtils.isNotEmpty(config.svgaBanner) && config.num <= count
                        && (picked == null || config.num > picked.num)) {
                    picked = config;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return picked;
    }
}
