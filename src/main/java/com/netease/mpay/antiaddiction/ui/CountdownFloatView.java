/*
 * Shows a small draggable countdown window over the activity, with the minutes left and a
 * real-name link that calls the listener. start asks NotchStrategy for the notch height and only
 * builds and attaches the view in that callback. updateTime rewrites the text on the UI thread,
 * refresh reapplies placement, and hide detaches the view. All of these share the started flag.
 * start sets it at once, so a second start only updates the time; hide clears it so the view can
 * be shown again.
 */
package com.netease.mpay.antiaddiction.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.antiaddiction.AntiAddictionManager;
import com.netease.mpay.antiaddiction.SdkConfig2;
import com.netease.mpay.view.widget.NotchStrategy;
import com.netease.mpay.widget.AdUtils;

public class CountdownFloatView {
    private final Activity activity;
    private WindowManager windowManager = null;
    private View floatView;
    private TextView leftTimeText, realNameText;
    private WindowManager.LayoutParams layoutParams;
    private boolean started;
    private int topOffset;
    private CountdownListener listener;

    public interface CountdownListener {
        void onRealNameClick();
    }

    public CountdownFloatView(Activity activity) {
        this.activity = activity;
    }

    /**
     * From API 17, getRealMetrics gives the full display size including system bars; older
     * versions use getMetrics instead. These sizes bound the drag.
     */
    public static int getScreenHeight(Activity activity) {
        final DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        final DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }

    /**
     * Works on the current layoutParams, so it does nothing until show has created them.
     */
    private void updateGravity() {
        if (activity == null || layoutParams == null) {
            return;
        }

        SdkConfig2 config = AntiAddictionManager.getInstance().getConfig();
        // With no config, or with custom positioning off, the view is pinned top-left at 0,0 and
        // kept out of the display cutout.
        if (config == null || !config.isCountdownPositionEnabled()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }

            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            // in portrait, keep the view below the notch
            if (!AdUtils.isLandscape((Context) activity) && topOffset > 0) {
                layoutParams.y = topOffset;
            }

            return;
        }

        // With custom positioning on, the window may be laid out into short-edge cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // 1 = start, 2 = center, 3 = end
        switch (config.getCountdownHorizontalGravity()) {
            case 1:
                layoutParams.gravity = Gravity.LEFT;
                layoutParams.x = config.getCountdownOffsetX();
                break;
            case 2:
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.x = config.getCountdownOffsetX();
                break;
            // For the end side the X offset is negated. A value outside 1 to 3 leaves gravity and
            // x as they were, which on refresh means the previous values.
            case 3:
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.x = -config.getCountdownOffsetX();
                break;
        }

        // 1 = top, 2 = center, 3 = bottom
        switch (config.getCountdownVerticalGravity()) {
            case 1:
                // The |= adds vertical bits to the horizontal gravity chosen above; horizontal 3
                // with vertical 1 gives RIGHT|TOP.
                layoutParams.gravity |= Gravity.TOP;
                layoutParams.y = config.getCountdownOffsetY();
                break;
            case 2:
                layoutParams.gravity |= Gravity.CENTER_VERTICAL;
                layoutParams.y = config.getCountdownOffsetY();
                break;
            case 3:
                layoutParams.gravity |= Gravity.BOTTOM;
                layoutParams.y = -config.getCountdownOffsetY();
                break;
        }
    }

    /**
     * Each call builds fresh layout params and adds the view to the window. The inflated view and
     * its text view are reused only if hide has not cleared them.
     */
    private void show(long leftTime) {
        if (AdUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (floatView == null) {
            floatView = activity.getLayoutInflater().inflate(
                    R.layout.netease_mpay__anti_addiction_countdown_float, null);
            // mutate gives this view its own drawable, so changing the alpha does not affect other
            // users of the same background. setAlpha takes 0 to 255, so 178 draws it partly
            // transparent.
            floatView.getBackground().mutate().setAlpha(178);
        }

        if (leftTimeText == null) {
            leftTimeText = (TextView) floatView.findViewById(R.id.tv_left_time);
        }

        if (leftTimeText != null) {
            leftTimeText.setText(formatLeftTime(leftTime));
        }

        realNameText = (TextView) floatView.findViewById(R.id.tv_realname);
        // The listener field is read at click time, so setListener may be called after start.
        realNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRealNameClick();
                }
            }
        });

        windowManager = activity.getWindowManager();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable keeps key input with the activity, and not touch modal lets touches
        // outside the view reach the activity window below.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_FULLSCREEN;

        // Placement is set before the size and before addView, so the first layout already uses
        // it.
        updateGravity();

        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = (int) activity.getResources().getDimension(R.dimen.netease_mpay__anti_addiction_countdown_float_height);
        setupDrag();
        windowManager.addView(floatView, layoutParams);
    }

    private String formatLeftTime(long leftTime) {
        if (activity == null) {
            return "";
        }

        // Seconds are rounded up to whole minutes: 61 s gives (59+61)/60 = 2, 60 s gives 1, and 1
        // s gives 1.
        return activity.getResources().getString(
                R.string.netease_mpay__anti_addiction_countdown_float_left_time,
                (60 - 1 + leftTime) / 60);
    }

    /**
     * A drag moves the window by the finger's raw screen movement since the touch began.
     */
    private void setupDrag() {
        floatView.setOnTouchListener(new OnTouchListener() {
                                         int startX = 0;
                                         int startY = 0;
                                         int origX = 0;
                                         int origY = 0;

                                         private void snapToTopLeft() {
                                             // Under any other gravity, x and y are offsets from
                                             // that anchor. So the window is first switched to
                                             // top-left using its actual screen position as x and
                                             // y, and after that the finger movement can be added
                                             // to them directly.
                                             if (layoutParams.gravity != (Gravity.LEFT | Gravity.TOP)) {
                                                 layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                                                 int[] res = new int[2];
                                                 floatView.getLocationOnScreen(res);
                                                 layoutParams.x = res[0];
                                                 layoutParams.y = res[1];
                                                 windowManager.updateViewLayout(floatView, layoutParams);
                                             }
                                         }

                                         @Override
                                         public boolean onTouch(View v, MotionEvent event) {
                                             switch (event.getAction()) {
                                                 case MotionEvent.ACTION_DOWN:
                                                     snapToTopLeft();
                                                     startX = (int) event.getRawX();
                                                     startY = (int) event.getRawY();
                                                     origX = layoutParams.x;
                                                     origY = layoutParams.y;
                                                     break;
                                                 case MotionEvent.ACTION_MOVE:
                                                     int dX = (int) event.getRawX() - startX;
                                                     int dY = (int) event.getRawY() - startY;
                                                     // Clamped to the range 0 to screen width minus view
                                                     // width, so the view stays fully on screen. With a
                                                     // 1080 px screen and a 300 px view, a target of 900
                                                     // becomes min(max(900,0),780) = 780.
                                                     layoutParams.x = Math.min(
                                                             Math.max(dX + origX, 0),
                                                             getScreenWidth(activity)
                                                                     - floatView.getWidth());
                                                     layoutParams.y = Math.min(
                                                             Math.max(dY + origY, 0),
                                                             getScreenHeight(activity)
                                                                     - floatView.getHeight());

                                                     windowManager.updateViewLayout(floatView, layoutParams);
                                                     break;
                                                 default:
                                                     break;
                                             }
                                             return true;
                                         }
                                     }
        );
    }

    public void refresh() {
        // Only acts while a view is attached. Placement depends on the config and on orientation,
        // so call this after either one changes.
        if (windowManager != null && floatView != null && layoutParams != null && started) {
            updateGravity();
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    public void start(final long leftTime) {
        // A non-positive time never shows the view. It goes to updateTime instead, which does
        // nothing unless the view is already started.
        if (!started && leftTime > 0) {
            NotchStrategy.getInstance(activity).requestNotchHeight(activity, activity.getWindow(),
                    new NotchStrategy.NotchHeightCallback() {
                        @Override
                        public void onNotchHeight(int notchHeight) {
                            topOffset = notchHeight;
                            show(leftTime);
                        }
                    });
            // started is set without waiting for the notch callback. Until that callback runs
            // there is no text view, so updateTime calls in that gap change nothing.
            started = true;
        } else {
            updateTime(leftTime);
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void hide() {
        // With a destroyed activity this returns early and leaves started true, so later start
        // calls only try to update the time.
        if (AdUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (floatView != null) {
            // The view references are dropped so that the next show inflates a new view.
            windowManager.removeView(floatView);
            floatView = null;
            leftTimeText = null;
            realNameText = null;
        }

        started = false;
    }

    public void updateTime(final long leftTime) {
        if (!started || activity == null) {
            return;
        }

        // The text is set on the UI thread, so updateTime may be called from any thread. The null
        // check covers a view that is hidden or not yet shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (leftTimeText != null) {
                    leftTimeText.setText(formatLeftTime(leftTime));
                }
            }
        });
    }
}
