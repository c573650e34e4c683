/*
 * Renders text onto a prebuilt image. The constructor inflates a layout, measures and lays it out,
 * and draws it once into a background bitmap, adding the app icon if one is found; it also
 * prepares a bold text paint. renderText copies that background, centers the text on it and scales
 * the result down on dense screens. One instance is kept behind a SoftReference and rebuilt only
 * after it has been collected.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.widget.SkinPackage;

import java.lang.ref.SoftReference;

/**
 * 用于构建展示的 guest id 截图
 */
public class UserSnapshot {

    private Bitmap background;
    private Paint textPaint;
    private static SoftReference<UserSnapshot> sInstance;
    private int width;
    private int height;
    /**
     * 1 when density is 2 or less, otherwise 2/density; density 3 gives about 0.667.
     */
    private float scale;
    private int textSize;
    private int textPositionY;

    private UserSnapshot(Context context) {
        Logger.log("create UserSnapshoot");

        RelativeLayout viewGroup = new RelativeLayout(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.netease_mpay__guest_id_snapshoot, viewGroup, true);

        Resources resources = context.getResources();
        width = resources.getDimensionPixelSize(R.dimen.netease_mpay__user_snapshoot_width);
        height = resources.getDimensionPixelSize(R.dimen.netease_mpay__user_snapshoot_height);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        scale = displayMetrics.density > 2.0f ? (2.0f / displayMetrics.density) : 1.0f;
        textSize = resources.getDimensionPixelSize(R.dimen.netease_mpay__font_18);
        textPositionY = resources.getDimensionPixelSize(R.dimen.netease_mpay__user_snapshoot_text_position_y);
        viewGroup.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        viewGroup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The group has no parent window, so it is measured unconstrained and laid out by hand;
        // the bitmap below takes this measured size, not width and height.
        viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());

        Drawable drawable = SkinPackage.getAppIcon(context);
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.netease_mpay__app_icon);

        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the rest of the layout does
            // not shift.
            imageView.setVisibility(View.INVISIBLE);
        }

        background = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(background);

        viewGroup.draw(canvas);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setColor(ContextCompat.getColor(context, R.color.netease_mpay__font_h12));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
    }

    @UiThread
    public synchronized static UserSnapshot getInstance(Context context) {
        // A new instance is built when none exists or the soft reference was cleared.
        if (sInstance == null || sInstance.get() == null) {
            sInstance = new SoftReference<UserSnapshot>(new UserSnapshot(context));
        }
        return sInstance.get();
    }

    @WorkerThread
    @Nullable
    public Bitmap renderText(String text) {

        try {
            if (background == null) {
                return null;
            }
            // Draws on a mutable copy so the shared background stays blank for the next call.
            Bitmap userBackground = background.copy(background.getConfig(), true);

            Canvas canvas = new Canvas(userBackground);

            float textWidth = textPaint.measureText(text);
            // Text that fits is centered: width 300 and text 100 wide give offset 100; text at
            // least as wide as the image starts at 0.
            float textOffset = textWidth < width ? (width - textWidth) / 2.0f : 0;

            canvas.drawText(text, textOffset, textPositionY, textPaint);

            // At scale 1 the copy is returned as is; below 1 both sides are multiplied and
            // truncated, so 300 x 150 at about 0.667 becomes 200 x 100.
            if (scale >= 1.0f) {
                return userBackground;
            }
            return Bitmap.createScaledBitmap(userBackground, (int) (width * scale), (int) (height * scale), true);

        } catch (IllegalArgumentException e) {
            Logger.logException(e);
        } catch (Throwable e) {
            Logger.logException(e);
        }

        // A missing background or any failure while rendering yields null.
        return null;
    }

}
