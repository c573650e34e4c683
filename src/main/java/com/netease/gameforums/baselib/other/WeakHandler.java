/*
 * Wraps an Android Handler so that its queue reaches posted runnables and the message callback
 * only through weak references. Each posted runnable gets a RunnableNode linked after the head
 * mRunnables, and the queue receives that node's WeakRunnable instead of the runnable. When a
 * wrapper fires, it unlinks its node and then runs the runnable if it is still reachable.
 * removeCallbacks finds the node by identity to recover the exact wrapper the queue holds, while
 * messages go straight to the inner Handler.
 */
package com.netease.gameforums.baselib.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 解决Handler内存泄漏
 *
 */
@Keep
public class WeakHandler {

    /**
     * Inner Handler that does the real queueing; being a static nested class, it holds no
     * reference to this object.
     */
    private final WeakCallbackHandler mExec;
    /**
     * Strong reference that keeps the callback alive while this handler lives, since mExec holds
     * it only weakly.
     */
    private final Handler.Callback mCallback;
    /**
     * One lock shared by the head and every node, so all list changes are serialised.
     */
    private Lock mLock = new ReentrantLock();

    /**
     * Sentinel head with a null runnable; real nodes hang off its next link, newest first.
     */
    final RunnableNode mRunnables = new RunnableNode(mLock, null);

    private static class WeakCallbackHandler extends Handler {

        private final WeakReference<Handler.Callback> callbackRef;

        WeakCallbackHandler() {
            super();
            this.callbackRef = null;
        }

        WeakCallbackHandler(WeakReference<Handler.Callback> callbackRef) {
            super();
            this.callbackRef = callbackRef;
        }

        WeakCallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        WeakCallbackHandler(Looper looper, WeakReference<Handler.Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped when no callback was given or when it has been collected.
            if (callbackRef == null)
                return;
            Handler.Callback callback = callbackRef.get();
            if (callback == null)
                return;
            callback.handleMessage(msg);
        }
    }

    /**
     * Queued in place of the real runnable, holding both the runnable and its node only weakly.
     */
    static class WeakRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnable, WeakReference<RunnableNode> node) {
            this.runnableRef = runnable;
            this.nodeRef = node;
        }

        @Override
        public void run() {
            Runnable runnable = this.runnableRef.get();
            RunnableNode node = this.nodeRef.get();
            // Unlink before running so the list releases the runnable once it has fired, even if
            // the runnable throws.
            if (node != null) {
                node.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }

    }

    /**
     * List entry that holds its runnable strongly, keeping it alive while the node is linked to
     * the head.
     */
    static class RunnableNode {

        final Runnable runnable;
        final WeakRunnable wrapper;
        Lock lock;
        RunnableNode next, prev;

        public RunnableNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper is built once per node, so the object posted and the object later passed
            // to removeCallbacks are identical, which Handler matching requires.
            this.wrapper = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Splices this node out and clears its links; on an already unlinked node it only resets
         * null links. Returns the wrapper so the caller can remove it from the queue.
         */
        public WeakRunnable unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = this.next;
                }
                if (next != null) {
                    next.prev = this.prev;
                }
                this.prev = this.next = null;
                return wrapper;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Links node directly after this one; it is called only on the head, which makes the list
         * newest first.
         */
        public void insertAfter(RunnableNode node) {
            lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = node;
                }
                node.next = this.next;
                this.next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Scans from the first real node and unlinks the first node whose runnable is this exact
         * object, i.e. the newest post of it. Example: after post(r) twice, removeCallbacks(r)
         * unlinks the second post's node and returns its wrapper, while the first post stays
         * queued.
         */
        public WeakRunnable unlinkRunnable(Runnable runnable) {
            lock.lock();
            try {
                RunnableNode run = this.next;
                while (run != null) {
                    if (run.runnable == runnable) {
                        // unlink takes the same lock again, which works because the lock is
                        // reentrant.
                        return run.unlink();
                    }
                    run = run.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }

    public WeakHandler() {
        this.mCallback = null;
        this.mExec = new WeakCallbackHandler();
    }

    /**
     *
     * @param callback The callback interface in which to handle messages, or null.
     */
    public WeakHandler(Handler.Callback callback) {
        this.mCallback = callback;
        this.mExec = new WeakCallbackHandler(new WeakReference<>(callback));
    }

    /**
     *
     * @param looper Looper The looper, must not be null.
     */
    public WeakHandler(Looper looper) {
        this.mCallback = null;
        this.mExec = new WeakCallbackHandler(looper);
    }

    /**
     *
     * @param looper A looper to use.
     * @param callback The callback interface in which to handle messages, or null.
     */
    public WeakHandler(Looper looper, Handler.Callback callback) {
        this.mCallback = callback;
        this.mExec = new WeakCallbackHandler(looper, new WeakReference<>(callback));
    }

    /**
     * Links the node before posting so removeCallbacks can find it.
     */
    private WeakRunnable wrapRunnable(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        RunnableNode node = new RunnableNode(mLock, runnable);
        mRunnables.insertAfter(node);
        return node.wrapper;
    }

    public final Looper getLooper() {
        return mExec.getLooper();
    }

    /**
     * Each post method queues a fresh wrapper and returns the inner Handler's result.
     */
    public final boolean post(Runnable runnable) {
        return mExec.post(wrapRunnable(runnable));
    }

    public final boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return mExec.postAtTime(wrapRunnable(runnable), uptimeMillis);
    }

    public final boolean postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        return mExec.postAtTime(wrapRunnable(runnable), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return mExec.postDelayed(wrapRunnable(runnable), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return mExec.postAtFrontOfQueue(wrapRunnable(runnable));
    }

    /**
     * Does nothing if no linked node holds this runnable, for example after it has already run.
     */
    public final void removeCallbacks(Runnable runnable) {
        WeakRunnable wr = mRunnables.unlinkRunnable(runnable);
        if (wr != null) {
            mExec.removeCallbacks(wr);
        }
    }

    /**
     * The inner Handler removes the wrapper only if its post carried a matching token, and a null
     * token matches any post.
     */
    public final void removeCallbacks(Runnable runnable, Object token) {
        WeakRunnable wr = mRunnables.unlinkRunnable(runnable);
        if (wr != null) {
            mExec.removeCallbacks(wr, token);
        }
    }


    /**
     * Messages are not wrapped; delivery reaches the callback through
     * WeakCallbackHandler.handleMessage.
     */
    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return mExec.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mExec.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return mExec.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return mExec.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        mExec.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        mExec.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return mExec.hasMessages(what);
    }

    public final boolean hasMessages(int what, Object object) {
        return mExec.hasMessages(what, object);
    }
}
