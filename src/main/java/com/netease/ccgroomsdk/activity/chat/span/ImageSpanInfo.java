/*
 * Records a character range start to end that an image loaded from content will cover, plus a type
 * that selects the image's size and alignment.
 */
package com.netease.ccgroomsdk.activity.chat.span;

import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

public class ImageSpanInfo {

    /**
     * Computed once at class load as 20sp doubled; used for type 4 images.
     */
    public static final int imageSize = DensityUtil.spToPx(CCGRoomSDKMgr.mContext,20) * 2;

    public int start;
    public int end;
    public String content = "";
    public int type;

    public ImageSpanInfo(int start, int end, String content, int vtype) {
        this.start = start;
        this.end = end;
        this.content = content;
        this.type = vtype;
    }
}
