/*
 * Builds image-processing URLs by appending a ?fop=imageView/mode query with optional width,
 * height, format, quality and crop segments to a base url. stripFopSuffix removes that query again
 * to recover the original url. Options are mutable fields: setSize switches to mode 2 and lowers
 * quality, and buildUrl reads the fields in a fixed order. DEFAULT_OPTIONS is one shared instance
 * with a 220dp width and no height limit.
 */
package com.netease.gameforums.common.manager.imageloader;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;

public class ImageOptions implements Cloneable {

    private static final int DEFAULT_SIZE = UIHelper.dip2px(220.0F);

    /**
     * Every setter changes this shared instance in place, so a change is seen by every caller that
     * uses it.
     */
    public static final ImageOptions DEFAULT_OPTIONS = new ImageOptions().useDefaultSize();

    static {
        // 结果未被使用
        UIHelper.dip2px(220.0F);
    }

    private ImageOptions useDefaultSize() {
        return setSize(DEFAULT_SIZE, -1);
    }

    // 获取原图的 url
    public static String stripFopSuffix(final String url) {
        String suffix = "?fop=imageView";
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Only urls on the matched image host are stripped; all others are returned unchanged.
        if (!url.contains("images.cdn.example")) {
            return url;
        }
        NELog.i(url);
        // lastIndexOf cuts at the final occurrence and drops everything after it; for example,
        // base?fop=imageView/2/w/600 becomes base.
        int index = url.lastIndexOf(suffix);
        return (index == -1) ? url : url.substring(0, index);
    }

    int imageViewMode = 0;


    String format = "jpeg"; //目标格式

    /**
     * 默认质量设置为90
     */
    @IntRange(from = 1, to = 100)
    int quality = 90;

    /**
     * 裁剪相关
     */
    boolean cropCenter;
    /**
     * -1 means no crop segment is added.
     */
    int cropType = -1;

    /**
     * -1 leaves that dimension out of the url.
     */
    int width = -1;
    int height = -1;


    public ImageOptions setSize(int width, int height) {
        this.imageViewMode = 2;
        this.width = width;
        this.height = height;
        this.quality = 60; //下降质量
        return this;
    }


    //一键构造
    public String buildUrl(String baseUrl) {
        // For DEFAULT_OPTIONS this yields base?fop=imageView/2/w/<220dp in px>/f/jpeg/q/60.
        baseUrl = baseUrl + "?fop=imageView/" + imageViewMode;

        if (width != -1) {
            baseUrl += "/w/" + width;
        }


        if (height != -1) {
            baseUrl += "/h/" + height;

        }
        if (StringUtil.noEmpty(format)) {
            baseUrl += "/f/" + format;
        }
        // A quality that fails the range check is left out rather than clamped.
        if (NumberUtils.inRange(quality, 1.0, 100.0)) {
            baseUrl += "/q/" + quality;
        }

        // Center crop takes precedence; cropType is used only when cropCenter is false.
        if (cropCenter == true) {
            baseUrl += "/c/p50"; //按照中心点，左右上下各 50%；
        }else {
            if (cropType != -1){
                baseUrl += "/c/" + cropType;
            }
        }

        return baseUrl;
    }
}
