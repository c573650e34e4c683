/*
 * Posts and cancels Runnables on the main thread through one shared Handler on the main looper. A
 * token becomes the message's what code through hashCode. removeMessagesWithToken therefore
 * cancels every pending message with that code, including one from another token with an equal
 * hash.
 */
package app.util.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UiHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    public static void post(Runnable runnable) {
        // A zero delay still queues the runnable, so it runs after the current main-thread work
        // even when called from the main thread.
        postDelayed(runnable, 0);
    }

    public static void postWithToken(Runnable runnable, Object token) {
        postDelayedWithToken(runnable, 0, token);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        postDelayedWithToken(runnable, delayMillis, null);
    }

    private static void postDelayedWithToken(Runnable runnable, long delayMillis, Object token) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Message.obtain with a Runnable sets it as the callback, so the handler runs it directly;
        // without a token, what stays 0.
        Message obtain = Message.obtain(mainHandler, runnable);
        if (token != null) {
            obtain.what = token.hashCode();
        }
        mainHandler.sendMessageDelayed(obtain, delayMillis);
    }

    public static void removeMessagesWithToken(Object token) {
        if (token != null) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.removeMessages(token.hashCode());
            }
        }
    }
}
