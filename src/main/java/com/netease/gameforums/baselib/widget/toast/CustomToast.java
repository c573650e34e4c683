/*
 * A single app-wide toast that draws its own rounded, centered text view and does not stack
 * repeated toasts. If show is called while the previous toast should still be visible, it only
 * swaps the text in place. The decision uses the last real show time and the duration, and calls
 * from a thread without a looper are reposted to the main thread. On API 25 the constructor wraps
 * the toast's internal handler so a bad window token is ignored instead of thrown.
 */
package com.netease.gameforums.baselib.widget.toast;

import app.AppContext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public class CustomToast extends Toast {
    CharSequence text;
    private long lastShowTime;
    private Handler mainHandler;
    /**
     * One shared runnable lets removeCallbacks drop a pending show before reposting, so bursts of
     * off-looper calls collapse into a single show.
     */
    private Runnable showRunnable = this::show;

    public static CustomToast getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CustomToast(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToastHandler();
        }
        mainHandler = new Handler(Looper.getMainLooper());
        buildView(context);
    }

    // Wraps the toast's internal handler so a BadTokenException on API 25 is swallowed.
    private void hookToastHandler() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Private fields are read by reflection; if they are absent, the exception is
                // caught and the original handler stays in place.
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object tn = tnField.get(this);
                Field handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Handler handler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new SafeHandler(handler));
            } catch (Exception e) {
            }
        }
    }

    private void refreshText() {
        setText(text);
    }

    @Override
    public void setText(CharSequence s) {
        this.text = s;
        // Rebuilds the view when it is null, so the findViewById below has a view to search.
        if (getView() == null) {
            buildView(AppContext.getAppContext());
        }
        TextView tv = (TextView) getView().findViewById(android.R.id.message);
        if (tv != null) {
            tv.setText(s);
        }
    }

    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 10dp at density 1.5 gives 15 + 0.5 = 15.5, truncated
        // to 15.
        return (int) (dp * scale + 0.5F);
    }

    private void buildView(Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor("#D9333333"));
        d.setCornerRadius(75);
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setLineSpacing(1.2f, 1.2f);
        view.setTextColor(Color.parseColor("#FFE3E3E3"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setPadding(dp2px(context, 16), dp2px(context, 10), dp2px(context, 16), dp2px(context, 10));
        view.setBackground(d);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setZ(8);
        }
        // Text longer than 30 characters is cut to 30 when it is set.
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        setGravity(Gravity.CENTER, 0, 0);
        setView(view);
    }

    @Override
    public void show() {
        // The duration is read from the singleton. For example, if the last show was 1000 ms ago
        // with LENGTH_SHORT, 1000 <= 2000, so only the text is refreshed. Because lastShowTime
        // starts at 0, the first call always shows.
        long showTime = getInstance().getDuration();
        if (showTime == Toast.LENGTH_SHORT) {
            showTime = 2000;
        } else if (showTime == Toast.LENGTH_LONG) {
            showTime = 4000;
        }
        long ctShowToastTime = System.currentTimeMillis();
        if (ctShowToastTime - lastShowTime <= showTime) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(this::refreshText);
            } else {
                refreshText();
            }
            return;
        }
        // Only looperless threads are reposted; a background thread with its own looper reaches
        // super.show directly.
        if (Looper.myLooper() == null) {
            mainHandler.removeCallbacks(showRunnable);
            mainHandler.post(showRunnable);
            return;
        }
        super.show();
        // Set only after a real show, so text refreshes never extend the window.
        lastShowTime = System.currentTimeMillis();
    }

    private static final class SafeHandler extends Handler {
        private Handler target;

        private SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only BadTokenException is swallowed; other exceptions from the wrapped handler
                // still propagate.
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                //ignore
            }
        }
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialized.
         */
        private static final CustomToast INSTANCE = new CustomToast(AppContext.getAppContext());
    }
}
