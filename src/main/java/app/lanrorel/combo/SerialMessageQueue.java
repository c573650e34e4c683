/*
 * Runs items one at a time on a dedicated HandlerThread. Public calls post messages to
 * workerHandler, and handleMessage changes the deque on that thread. The head of the deque is the
 * item being processed; it stays there until a pop removes it, and then the next head goes to
 * processEffect. Calls to onRelease are posted to the main looper.
 */
package app.lanrorel.combo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * 为了排队, 将需要执行的内容放入一个工作线程的队列中依次处理
 */
public abstract class SerialMessageQueue<T> implements Handler.Callback {
    /**
     * Codes 1 to 5; subclasses keep their own codes apart from these.
     */
    private static final int ADD_ITEM = 1;
    private static final int REQUEST_POP = 2;
    private static final int QUIT_THREAD = 3;
    private static final int FLUSH_QUEUE = 4;
    private static final int CLEAR_ALL = 5;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread workerThread = new HandlerThread(SerialMessageQueue.class.getSimpleName());
    protected Deque<T> queue = new LinkedList<>();
    protected Handler workerHandler = null;

    public SerialMessageQueue() {
        // The thread is started before getLooper, which waits until its looper is ready.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
    }

    private void processHead() {
        if (!queue.isEmpty()) {
            processEffect(queue.peek());
        }
    }

    /**
     *
     * @param needCheck check for empty, false =>  simple pop
     */
    protected void popHead(boolean needCheck) {
        if (queue.isEmpty()) {
            return;
        }
        queue.pop();
        // onQueueEmpty runs before processHead, so items it adds are visible to processHead.
        if (needCheck && queue.isEmpty()) {
            onQueueEmpty();
        }
        processHead();
    }

    protected void flushQueue() {
        if (queue.isEmpty()) {
            return;
        }
        // Nothing happens on an empty queue. Otherwise a pending pop is dropped, and onRelease
        // plus a fresh requestPop run from the main looper.
        workerHandler.removeMessages(REQUEST_POP);
        mainHandler.post(new Runnable() {
            public void run() {
                onRelease();
                requestPop();
            }
        });
    }

    public void quit() {
        Message.obtain(workerHandler, QUIT_THREAD).sendToTarget();
    }

    public void requestPop() {
        // Removing first collapses repeated requests: two calls made before the worker runs give
        // one pop.
        workerHandler.removeMessages(REQUEST_POP);
        Message.obtain(workerHandler, REQUEST_POP).sendToTarget();
    }

    public synchronized boolean isIdle() {
        return queue.isEmpty();
    }

    public boolean hasAtMostOne() {
        return queue.size() <= 1;
    }

    protected void onQueueEmpty() {
    }

    @WorkerThread
    protected abstract void processEffect(T message);

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_POP:
                popHead(true);
                break;
            case ADD_ITEM:
                // Unchecked cast; enqueue is what places a T in obj.
                addItem((T) msg.obj);
                break;
            case FLUSH_QUEUE:
                flushQueue();
                break;
            case CLEAR_ALL:
                clear();
                break;
            case QUIT_THREAD:
                clear();
                workerThread.quitSafely();
                break;
            default:
                return false;
        }
        return true;
    }

    private void addItem(T message) {
        // Only an add to an empty queue starts processing; with [A] queued, adding B just waits
        // for A's pop.
        boolean isEmpty = queue.isEmpty();
        queue.add(message);
        if (isEmpty) {
            processEffect(queue.peek());
        }
    }

    protected void clear() {
        // This also drops queued ADD_ITEM messages, so items enqueued but not yet handled are
        // lost.
        workerHandler.removeCallbacksAndMessages(null);
        queue.clear();
        mainHandler.post(new Runnable() {
            public void run() {
                onRelease();
            }
        });
    }

    @UiThread
    protected abstract void onRelease();

    protected void addAll(List<T> effectMessages, boolean overwrite) {
        if (effectMessages.isEmpty()) {
            return;
        }
        // Clearing first means the first addItem sees an empty queue and starts processing; an
        // empty list returns before anything is cleared.
        if (overwrite) {
            queue.clear();
        }
        for (T message : effectMessages) {
            addItem(message);
        }
    }

    public void enqueue(T item) {
        final Message today = Message.obtain(workerHandler, ADD_ITEM, item);
        today.sendToTarget();
    }
}
