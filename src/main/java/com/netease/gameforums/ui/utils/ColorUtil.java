/*
 * Color helpers on packed ARGB ints: scale a color's HSL lightness while keeping its alpha,
 * replace the alpha using a 0 to 1 ratio, and interpolate linearly between two colors channel by
 * channel.
 */
package com.netease.gameforums.ui.utils;

import android.graphics.Color;

import androidx.annotation.FloatRange;
import androidx.core.graphics.ColorUtils;

import com.netease.gameforums.baselib.utils.NumberUtils;

public class ColorUtil {
    public static int adjustLightness(int baseColor, @FloatRange(from = 0d) float scalar) {
        // 透明或空白色不需要处理
        if (baseColor == Color.TRANSPARENT) return baseColor;

        // The HSL conversion carries no alpha, so the original alpha is saved here and reapplied
        // at the end.
        int alpha = Color.alpha(baseColor);
        float[] hsl = new float[3];

        // 转成HSL色彩系统
        ColorUtils.colorToHSL(baseColor, hsl);
        // 修改亮度
        hsl[2] *= scalar;

        baseColor = ColorUtils.HSLToColor(hsl);

        // HSLToColor yields an opaque color, so the result can equal Color.BLACK or Color.WHITE;
        // those two are swapped for the fixed colors below.
        if (baseColor == Color.BLACK) {
            baseColor = Color.parseColor("#575757");
        } else if (baseColor == Color.WHITE) {
            baseColor = Color.parseColor("#EAEAEA");
        }

        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    public static int setColorAlpha(@FloatRange(from = 0d, to = 1d) float alphaRatio, int baseColor) {
        // Adding 0.5 before truncating rounds to the nearest value: ratio 0.5 gives 127.5 + 0.5,
        // truncated to 128.
        return Color.argb((int) (255 * NumberUtils.range(alphaRatio, 0, 1) + 0.5f), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    public static int blendColors(float ratio, int startColor, int endColor) {
        // Each channel moves from start toward end by ratio and is truncated: alpha 0 to 255 at
        // ratio 0.5 gives 127.
        int a = (startColor >> 24 & 0xff) + (int) (((endColor >> 24 & 0xff) - (startColor >> 24 & 0xff)) * ratio);
        int r = (startColor >> 16 & 0xff) + (int) (((endColor >> 16 & 0xff) - (startColor >> 16 & 0xff)) * ratio);
        int g = (startColor >> 8 & 0xff) + (int) (((endColor >> 8 & 0xff) - (startColor >> 8 & 0xff)) * ratio);
        int b = (startColor & 0xff) + (int) (((endColor & 0xff) - (startColor & 0xff)) * ratio);
        return a << 24 | r << 16 | g << 8 | b;
    }
}
