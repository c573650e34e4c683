/*
 * Runs effect playback one item at a time on a looper thread: messages 1 to 4 enqueue an item,
 * report that the current effect ended, clear the queue, or trim it. Every queue change happens in
 * handleMessage, so the list is touched only from that looper. The head of the list is the effect
 * in progress and stays there until a completion message pops it. Subclasses get onTaskStart for
 * each new head, onIdle whenever running is set false, and onClear after a clear.
 */
package com.netease.ccgroomsdk.activity.combo.svga;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.ccgroomsdk.activity.gift.svga.GiftSvgaPair;

import java.util.LinkedList;

/**
 * description: Svga动画队列控制
 */

public abstract class EffectQueueHandler extends Handler {

    /**
     * The head is the item now playing; later items wait behind it.
     */
    private LinkedList<GiftSvgaPair> mTasks;
    private boolean isRunning = false;

    public EffectQueueHandler(Looper looper) {
        super(looper);
        mTasks = new LinkedList<>();
    }

    private void setRunning(boolean running) {
        this.isRunning = running;
        if (!running) {
            onIdle();
        }
    }

    protected abstract void onIdle();

    private void next() {
        if (!mTasks.isEmpty()) {
            onTaskStart(mTasks.peek());
        } else {
            setRunning(false);
        }
    }

    /**
     * Keeps only the newest item, e.g. a queue [A, B, C] becomes [C] and C is started through
     * next; with zero or one item it just calls next, which restarts the head or goes idle.
     */
    private void autoClear() {
        if (mTasks.size() <= 1) {
            next();
            return;
        }
        GiftSvgaPair e = mTasks.getLast();
        mTasks.clear();
        mTasks.add(e);
        next();
    }


    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://enqueue
                enqueue((GiftSvgaPair) msg.obj);
                setRunning(true);
                break;
            case 2://effect complete
                if (mTasks.isEmpty()) {
                    setRunning(false);
                }else {
                    // The finished head is popped before next looks at the following item.
                    mTasks.pop();
                    next();
                }
                break;
            case 3://clear
                removeCallbacksAndMessages(null);
                mTasks.clear();
                setRunning(false);
                onClear();
                break;
            case 4://auto clear
                autoClear();
                break;

        }
    }

    private void enqueue(GiftSvgaPair item) {
        // A non-empty list means an effect is already playing, so the new item only waits its
        // turn.
        boolean running = !mTasks.isEmpty();
        mTasks.add(item);
        if (running) {
            return;
        }
        onTaskStart(mTasks.peek());
    }

    protected abstract void onTaskStart(GiftSvgaPair item);

    protected abstract void onClear();

}
