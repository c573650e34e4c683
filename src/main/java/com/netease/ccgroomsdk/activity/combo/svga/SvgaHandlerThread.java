/*
 * Names the background looper thread that runs the effect queue.
 */
package com.netease.ccgroomsdk.activity.combo.svga;

import android.os.HandlerThread;

public class SvgaHandlerThread extends HandlerThread {

    public SvgaHandlerThread() {
        super("RoomSvgaHandlerThread");
    }

}
