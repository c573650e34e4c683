/*
 * Shows toasts after swapping each toast's private handler for one that catches and reports
 * exceptions raised while its messages are handled. The static block resolves the reflected fields
 * once, and show runs hookHandler on every toast before calling Toast.show. Each failure, whether
 * resolving fields, hooking or dispatching, is logged and sent as a show_toast_error report with a
 * where tag.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.report.ReportBuilder;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

import java.lang.reflect.Field;

@SuppressLint({"ShowToast", "ToastShowLint"})
public class ToastUtil2 {
    private static Field mHandlerField;
    private static Field mTNField;

    static {
        try {
            // If this lookup fails, the fields stay null; each later hookHandler then fails, is
            // logged and reported, and the toast is still shown unhooked.
            mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
        } catch (Exception e11) {
            Log.error("ToastUtil", "ToastUtil reflect error", true);
            reportError(CCGRoomSDKMgr.mContext, e11.getMessage(), "Field init");
        }
    }

    // Wraps the toast's internal handler so exceptions thrown while showing are caught.
    private static void hookHandler(Toast toast) {
        try {
            Object obj = mTNField.get(toast);
            // Wraps the current handler, keeping it as the target for handleMessage. The wrapper's
            // no-argument Handler constructor binds to the calling thread's looper and throws on a
            // thread without one, which lands in the catch below.
            mHandlerField.set(obj, new HookedHandler((Handler) mHandlerField.get(obj)));
        } catch (Exception e11) {
            Log.error("ToastUtil", "try to hook error", e11, true);
            reportError(CCGRoomSDKMgr.mContext, e11.getMessage(), "hook handler");
        }
    }

    private static class HookedHandler extends Handler {
        private Handler target;

        HookedHandler(Handler handler) {
            this.target = handler;
        }

        @Override
        public void dispatchMessage(Message message) {
            try {
                super.dispatchMessage(message);
            } catch (Exception e11) {
                Log.error("ToastUtil", "system show toast error", e11, true);
                ToastUtil2.reportError(CCGRoomSDKMgr.mContext, e11.getMessage(), "dispatchMessage");
            }
        }

        @Override
        public void handleMessage(Message message) {
            // Hands each message without its own callback to the original handler, so the toast's
            // behaviour is otherwise unchanged.
            this.target.handleMessage(message);
        }
    }

    public static void showToast(Context context, String text, int duration) {
        // A null context shows nothing.
        if (context != null) {
            show(Toast.makeText(context, text, duration));
        }
    }

    public static void showToastRes(Context context, int resId, int duration) {
        if (context != null) {
            show(Toast.makeText(context, resId, duration));
        }
    }

    public static void show(Toast toast) {
        hookHandler(toast);
        toast.show();
    }

    // Builds a show_toast_error event with desc (the exception message) and where (the failing
    // step), and sends it through the given context.
    private static void reportError(Context context, String desc, String where) {
        ReportBuilder create = ReportBuilder.create("show_toast_error");
        create.addParam("desc", desc);
        create.addParam("where", where);
        create.send(context);
    }
}
