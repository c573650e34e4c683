/*
 * Null-tolerant helpers for common view tasks: showing and hiding the soft keyboard, measuring
 * text with a TextView's paint, setting a background across API levels, changing visibility, and
 * setting an ImageView drawable. Each helper returns quietly when the view or context it needs is
 * null, and the measurements return 0 in that case. The keyboard helpers fetch the
 * InputMethodManager from the given context. The alias methods near the end only forward to the
 * main implementations.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewVisibilityUtil {

    public static void showKeyboard (Context context,View view) {
        if (context == null ||view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example
            // through hideKeyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard (Context context,View view) {
        if (context == null ||view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // Hiding goes through the view's window token rather than the view itself.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 测试TextView的文字宽度
     */
    public static float getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }

        // The current text is measured, so an empty TextView gives 0.
        String text = textView.getText().toString();

        return measureTextWidth(textView, text);
    }

    public static float measureTextWidth(TextView textView, String text) {
        if (textView == null) {
            return 0;
        }
        // The width comes from the view's Paint, which carries its text size and typeface. Padding
        // and wrapping are ignored, so a multi-line text is measured as a single line.
        float width = textView.getPaint().measureText(text);

        return width;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // setBackground exists from API 16 (Jelly Bean). Older devices use the deprecated
        // setBackgroundDrawable, which the annotations above allow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        int oldVisibility = view.getVisibility();
        // Nothing happens when the view already has the requested visibility. Switching to GONE
        // first clears any animation set on the view.
        if (oldVisibility != visibility) {
            if (visibility == View.GONE) {
                view.clearAnimation();
            }
            view.setVisibility(visibility);
        }
    }

    // The live-room SDK calls these under other names.
    public static void setVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public static float measureWidth(TextView textView) {
        return getTextWidth(textView);
    }

    public static void setBackground(View view, Drawable drawable) {
        setBackgroundCompat(view, drawable);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        setBackgroundCompat(view, drawable);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        setBackgroundCompat(view, drawable);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void setDrawable(ImageView imageView, Drawable drawable) {
        // A null drawable clears the image, while a null view is ignored.
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
