/*
 * Non-focusable popup that shows an emotion image above a grid cell in one of two sizes. The
 * static currentPopup tracks at most one instance: show() dismisses the previous popup before
 * creating and placing a new one. The static isShowing flag is set by show and cleared by dismiss.
 * EmotionGridView and both pagers read this flag to decide who handles touches. release drops the
 * static and field references without dismissing.
 */
package com.netease.ccgroomsdk.activity.emotion.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.cc.gif.GifImageView;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.R;

public class EmotionPreviewPopup extends PopupWindow {

    /**
     * Shared by every grid and pager; show sets it to true and any dismiss sets it to false.
     */
    public static boolean isShowing = false; //是否正在显示预览表情

    private Context context;
    private GifImageView gifView;
    private static EmotionPreviewPopup currentPopup;
    private int currentResId;

    private EmotionPreviewPopup(Context context) {
        // Keeps the application context, so the popup holds no reference to the caller's activity
        // context.
        this.context = context.getApplicationContext();
        initView();
    }

    public static EmotionPreviewPopup show(Context context, EmotionGridView parent, int x, int y, int resId, int mode) {
        // Dismissing the old popup first keeps at most one preview on screen.
        if (currentPopup != null) {
            currentPopup.dismiss();
            currentPopup = null;
        }
        currentPopup = new EmotionPreviewPopup(context);
        currentPopup.showAt(parent, x, y, resId, mode);
        // Set after the old popup's dismiss has cleared it, so the flag ends up true.
        isShowing = true;
        return currentPopup;
    }

    public static void release() {
        if (currentPopup != null) {
            // Clears references only; the window is not dismissed and isShowing is left unchanged.
            currentPopup.gifView = null;
            currentPopup.context = null;
            currentPopup = null;
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__layout_room_emotion_preview_popwin, null);
        gifView = (GifImageView) view.findViewById(R.id.giv_face);
        // Not focusable, so the grid under the finger keeps receiving the touch stream.
        setFocusable(false);
        setContentView(view);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ccgroomsdk__bg_room_emotion_preview_popwin));
        setWidth(DensityUtil.dip2px(context, 125.0F));
        setHeight(DensityUtil.dip2px(context, 133.0F));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    private void showAt(EmotionGridView parent, int x, int y, int resid, int mod) {

            // Mode 3 uses a 125x133 dp window with a 100 dp image; any other mode uses 61x68 dp
            // with 34 dp. These sizes match the offsets EmotionGridView.showPreview uses to centre
            // the popup.
            if (mod == 3) {
                setBackgroundDrawable(AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_room_emotion_preview_popwin));
                setWidth(DensityUtil.dip2px(context, 125.0F));
                setHeight(DensityUtil.dip2px(context, 133.0F));

                ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(context, 100.0F);
                layoutParams.height = DensityUtil.dip2px(context, 100.0F);
                gifView.setLayoutParams(layoutParams);
            } else {
                setBackgroundDrawable(AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_room_emotion_preview_popwin));
                setWidth(DensityUtil.dip2px(context, 61.0F));
                setHeight(DensityUtil.dip2px(context, 68.0F));

                ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(context, 34.0F);
                layoutParams.height = DensityUtil.dip2px(context, 34.0F);
                gifView.setLayoutParams(layoutParams);
            }


        // Remembered so the grid can skip re-showing the emotion already displayed.
        currentResId = resid;
        gifView.setImageResource(resid);
        // With NO_GRAVITY, x and y are taken as absolute window coordinates.
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public int getCurrentResId() {
        return currentResId;
    }
}
