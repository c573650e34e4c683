/*
 * A serializable description of an animation effect, with separate portrait and landscape
 * resources, a loop count and a sound URL. isValid screens raw content by text alone before it is
 * parsed, and isEmpty reports when neither orientation has a resource.
 */
package com.netease.cc.svga.model;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.StringUtils;

import java.io.Serializable;

/**
 * 炫狗特效
 */
public class SVGAEffect implements Serializable {
    /**
     * 竖屏资源
     */
    @SerializedName("svga_portrait")
    public String svgaPortrait;
    /**
     * 横屏资源
     */
    @SerializedName("svga_landscape")
    public String svgaLandscape;
    /**
     * 播放次数
     */
    public int loops = 1;
    /**
     * 炫狗声音
     */
    public String soundUrl;

    public SVGAEffect() {}

    public static boolean isValid(String content) {
        // A cheap text test, not a parse: "[{\"svga_portrait\":\"a\"}]" passes, while
        // "{\"svga_portrait\":\"a\"}" fails because it does not start with '['.
        return StringUtils.isNotEmpty(content)
                && content.startsWith("[")
                && (content.contains("svga_portrait") || content.contains("svga_landscape"));
    }

    public boolean isEmpty() {
        return StringUtils.isEmptyOrNull(svgaPortrait)
                && StringUtils.isEmptyOrNull(svgaLandscape);

    }

    @Override
    public String toString() {
        return "SVGAEffect{" +
                "svgaPortrait='" + svgaPortrait + '\'' +
                ", svgaLandscape='" + svgaLandscape + '\'' +
                '}';
    }

}
