/*
 * Runs signals one at a time on the main thread, with the default EventBus as transport.
 * SignalPoster posts SignalEvents, and a registered GiftSignalBus receives them in onEvent, queues
 * each new signal, and dispatches the head only when it is not busy. Once a signal's callback has
 * run, the bus stays busy until a next event arrives; that event frees the bus and dispatches the
 * following signal. A clear event empties the queue and resets busy. Whoever handles a signal must
 * post next when done, or every later signal waits in the queue.
 */
package com.netease.ccgroomsdk.activity.gift.combo;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用EventBus实现的信号系统
 * 保证signal串行处理：上一个signal处理结束后
 * 才可以开始下一个signal
 * 事件在主线程接收
 */
public class GiftSignalBus {

    public interface SignalCallback {
        void onSignal(Signal signal);
    }

    /**
     * 信号
     */
    public static final class Signal {
        public Object payload;

        public SignalCallback callback;

        public Signal(Object payload, SignalCallback callback) {
            this.payload = payload;
            this.callback = callback;
        }

        @Override
        public String toString() {
            return "Signal{" +
                    "object=" + payload +
                    ", callback=" + callback +
                    '}';
        }
    }


    /**
     * signal 队列
     */
    private LinkedList<Signal> queue = new LinkedList<>();

    /**
     * 处于忙碌状态时新的signal将排队等待
     */
    private boolean busy;

    private void dispatch(Signal signal) {
        signal.callback.onSignal(signal);
    }

    private void enqueue(Signal signal) {
        queue.add(signal);
        drainQueue();
    }

    private void drainQueue() {
        // busy stays true from dispatch until a next or clear event, so signals posted in the
        // meantime only queue.
        if (busy || queue.isEmpty()) {
            return;
        }
        busy = true;
        // pop takes from the head and add appends at the tail, giving first-in, first-out order.
        Signal signal = queue.pop();
        dispatch(signal);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignalEvent event) {
        switch (event.type) {
            case SignalEvent.TYPE_POST_SIGNAL: {
                enqueue(event.signal);
                break;
            }
            case SignalEvent.TYPE_POST_NEXT: {
                busy = false;
                drainQueue();
                break;
            }
            case SignalEvent.TYPE_POST_CLEAR: {
                // Clear only drops queued signals and resets busy; the next posted signal then
                // dispatches at once, even if an earlier callback has not posted next.
                busy = false;
                queue.clear();
                break;
            }
            default: {
                // Any other type value, such as 2, which has no constant, throws.
                throw new IllegalArgumentException("");
            }
        }
    }

    public static final class SignalEvent {

        /**
         * 新增一个信号
         */
        public static final int TYPE_POST_SIGNAL = 0;

        /**
         * 推动下一个信号
         */
        public static final int TYPE_POST_NEXT = 1;

        /**
         * 清空信号队列
         */
        public static final int TYPE_POST_CLEAR = 3;

        /**
         * Kept private, yet onEvent can read them because both classes are nested in the same
         * outer class.
         */
        private int type;
        private Signal signal;

        public SignalEvent(int type) {
            this.type = type;
        }

        public SignalEvent(int type, Signal signal) {
            this.type = type;
            this.signal = signal;
        }

        @Override
        public String toString() {
            return "SignalEvent{" +
                    "type=" + type +
                    ", signal=" + signal +
                    '}';
        }
    }

    /**
     * All events go through the default EventBus, so a GiftSignalBus must be registered through
     * register to receive them.
     */
    public static final class SignalPoster {

        public void postSignal(Signal signal) {
            EventBus.getDefault().post(new SignalEvent(SignalEvent.TYPE_POST_SIGNAL, signal));
        }

        public void postClear() {
            EventBus.getDefault().post(new SignalEvent(SignalEvent.TYPE_POST_CLEAR));
        }

        public void postNext() {
            EventBus.getDefault().post(new SignalEvent(SignalEvent.TYPE_POST_NEXT));
        }
    }

    /**
     * Until register is called, posted events reach no bus; two registered instances would each
     * queue and dispatch every signal.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
