/*
 * Routes combo banner items between the base serial queue and a side pendingQueue. enqueueEffect,
 * playNext and stopCurrent only post messages, so every list change happens in handleMessage on
 * the worker thread. An item joins the main queue when the queue is idle and both subclass gates
 * allow it, or when it chains onto the combo of the tail; otherwise it is parked. When the main
 * queue runs empty, or playNext fires, drainCompatible refills it with the group matching the
 * oldest pending item, sorted by combo count.
 */
package app.lanrorel.combo;

import android.os.Message;

import com.netease.cc.common.log.Log;
import com.netease.cc.svga.model.SvgaBannerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class ComboEffectQueue extends SerialMessageQueue<SvgaBannerItem> {
    /**
     * Codes start at 0x20 so they stay apart from the base class's codes 1 to 5, which
     * handleMessage passes on to super.
     */
    private static final int GET_MESSAGE = 0x20;
    private static final int PLAY_NEXT = 0x21;
    private static final int STOP_CURRENT = 0x22;

    /**
     * Items that could not join the main queue; they are moved back one combo group at a time.
     */
    private final Queue<SvgaBannerItem> pendingQueue = new LinkedList<>();

    public void enqueueEffect(final SvgaBannerItem item) {
        final Message today = Message.obtain(workerHandler, GET_MESSAGE, item);
        today.sendToTarget();
    }

    private boolean canChainWithLast(SvgaBannerItem item) {
        if (queue.isEmpty()) {
            return false;
        }
        SvgaBannerItem tail = queue.peekLast();
        return tail != null && tail.isSameCombo(item);
    }

    @Override
    protected void onQueueEmpty() {
        Log.debug("LanroRelMeffect", "onQueueEmpty() called");
        drainCompatible();
    }

    /**
     * Example: pending [X3, Y1, X1] with head X3, where head.isSameCombo is true only for the X
     * items, gives matched [X3, X1] and leaves [Y1]. Sorting ascending gives [X1, X3], and addAll
     * with overwrite clears the main queue first, so X1 starts processing.
     */
    private void drainCompatible() {
        List<SvgaBannerItem> matched = new ArrayList<>();
        if (!pendingQueue.isEmpty()) {
            SvgaBannerItem head = pendingQueue.peek();
            for (SvgaBannerItem item : pendingQueue) {
                if (head.isSameCombo(item)) {
                    matched.add(item);
                }
            }
            pendingQueue.removeAll(matched);

            Collections.sort(matched, new Comparator<SvgaBannerItem>() {
                @Override
                public int compare(SvgaBannerItem o1, SvgaBannerItem o2) {
                    return o1.data.combo == o2.data.combo ? 0 : (o1.data.combo > o2.data.combo ? 1 : -1);
                }
            });

            addAll(matched, true);
        }
    }

    protected abstract boolean canQueueEffect(SvgaBannerItem item);

    protected abstract boolean isBusy();

    public void playNext() {
        final Message today = Message.obtain(workerHandler, PLAY_NEXT);
        today.sendToTarget();
    }

    public void stopCurrent() {
        final Message today = Message.obtain(workerHandler, STOP_CURRENT);
        today.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PLAY_NEXT:
                // Drops the head if there is one, then parks everything behind it in pendingQueue
                // so drainCompatible can regroup it with the other pending items.
                if (!queue.isEmpty()) {
                    queue.pop();
                }
                if (!queue.isEmpty()) {
                    pendingQueue.addAll(queue);
                    queue.clear();
                }

                drainCompatible();

                break;
            case STOP_CURRENT:
                // Pops without the empty check, so onQueueEmpty and its drain are not triggered
                // here.
                popHead(false);
                break;
            case GET_MESSAGE:
                SvgaBannerItem message = (SvgaBannerItem) msg.obj;
                boolean canQueueEffect = canQueueEffect(message);
                boolean isBusy = isBusy();
                // super.enqueue only posts ADD_ITEM, so the item enters queue when that message is
                // handled later on this same worker thread.
                if (this.isIdle() && !isBusy && canQueueEffect) {
                    Log.debug("LanroRelMeffect", "onGet, isEmpty, add:" + message.data.combo);
                    super.enqueue(message);
                } else if (canChainWithLast(message)) {
                    Log.debug("LanroRelMeffect", "onGet, checkCombo, add:" + message.data.combo);
                    super.enqueue(message);
                } else {
                    Log.debug("LanroRelMeffect", "onGet, MainQueue, add " + message.data.combo);
                    pendingQueue.add(message);
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    protected void clear() {
        pendingQueue.clear();
        super.clear();
    }
}
