/*
 * Creates one SVGAParser lazily, bound to the SDK's application context and given an in-memory
 * cache, and returns that same parser on every later call.
 */
package com.netease.cc.widget.svgaimageview;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.cache.SVGAMemoryCache;

public class SvgaParserHolder {

    private static SvgaParserHolder instance;
    private SVGAParser svgaParser;

    private SvgaParserHolder() {
        svgaParser = new SVGAParser(CCGRoomSDKMgr.mContext);
        svgaParser.setCache(SVGAMemoryCache.create(10 * 1024));
    }

    public static SVGAParser getSvgaParser() {
        // Built on the first call only, so CCGRoomSDKMgr.mContext is read once and later context
        // changes never reach the parser.
        if (instance == null) {
            instance = new SvgaParserHolder();
        }
        return instance.svgaParser;
    }

}
