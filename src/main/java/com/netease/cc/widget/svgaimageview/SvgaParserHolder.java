package com.netease.cc.widget.svgaimageview;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.opensource.svgaplayer.OooO0oo_2;

/**
 * Lazily created without locking; it assumes calls come from one thread and that the SDK context
 * is already set.
 */
public class SvgaParserHolder {

    private static SvgaParserHolder instance;
    private OooO0oo_2 svgaParser;

    private SvgaParserHolder() {
        svgaParser = new OooO0oo_2(CCGRoomSDKMgr.mContext);
        // Sets up the parser with a size of 10 * 1024.
        svgaParser.OooO00o(com.opensource.svgaplayer.OooOo0o.OooO00o.OooO00o.OooO00o(10 * 1024));
    }

    public static OooO0oo_2 getSvgaParser() {
        if (instance == null) {
            instance = new SvgaParserHolder();
        }
        return instance.svgaParser;
    }

}
