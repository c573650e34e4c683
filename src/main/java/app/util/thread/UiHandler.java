package app.util.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UiHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Compares the thread of the main looper with the current thread.
     */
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
        postDelayed(runnable, 0);
    }

    public static void postWithToken(Runnable runnable, Object obj) {
        postDelayedWithToken(runnable, 0, obj);
    }

    public static void postDelayed(Runnable runnable, long j) {
        postDelayedWithToken(runnable, j, (Object) null);
    }

    /**
     * The token's hashCode becomes the message what, so removeMessagesWithToken can find it;
     * different tokens with the same hash are removed together.
     */
    private static void postDelayedWithToken(Runnable runnable, long j, Object obj) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        Message obtain = Message.obtain(mainHandler, runnable);
        if (obj != null) {
            // A null token leaves what at 0.
            obtain.what = obj.hashCode();
        }
        mainHandler.sendMessageDelayed(obtain, j);
    }

    public static void removeMessagesWithToken(Object obj) {
        if (obj != null) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.removeMessages(obj.hashCode());
            }
        }
    }
}
