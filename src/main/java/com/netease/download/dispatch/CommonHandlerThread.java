/*
 * A single named HandlerThread shared across the process. It starts in its constructor, so its
 * Looper is ready as soon as getInstance returns, which lets handlers such as Dispatcher bind to
 * it immediately.
 */
package com.netease.download.dispatch;

import android.os.HandlerThread;

public class CommonHandlerThread extends HandlerThread {

    private static CommonHandlerThread sharedInstance;

    private CommonHandlerThread(String name) {
        super(name);
        start();
    }

    /**
     * The first call creates and starts the thread, and every later call returns that same running
     * thread.
     */
    public static CommonHandlerThread getInstance() {
        if (null == sharedInstance) {
            synchronized (CommonHandlerThread.class) {
                if (null == sharedInstance) {
                    sharedInstance = new CommonHandlerThread("CommonHandlerThread");
                }
            }
        }
        return sharedInstance;
    }
}
