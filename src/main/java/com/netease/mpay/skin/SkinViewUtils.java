package com.netease.mpay.skin;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/** Puts a skin value on the view property it belongs to; views without that property are left. */
public class SkinViewUtils {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setSrc(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    public static void setPopupBackground(View view, Drawable drawable) {
        if (view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).setDropDownBackgroundDrawable(drawable);
        } else if (view instanceof Spinner) {
            ((Spinner) view).setPopupBackgroundDrawable(drawable);
        }
    }

    private static void setCompoundDrawable(View view, int index, Drawable drawable) {
        if (view instanceof TextView) {
            Drawable[] drawables = ((TextView) view).getCompoundDrawables();
            drawables[index] = drawable;
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            ((TextView) view).setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    public static void setDrawableLeft(View view, Drawable drawable) {
        setCompoundDrawable(view, 0, drawable);
    }

    public static void setDrawableTop(View view, Drawable drawable) {
        setCompoundDrawable(view, 1, drawable);
    }

    public static void setDrawableRight(View view, Drawable drawable) {
        setCompoundDrawable(view, 2, drawable);
    }

    public static void setDrawableBottom(View view, Drawable drawable) {
        setCompoundDrawable(view, 3, drawable);
    }

    public static void setDivider(View view, Drawable drawable) {
        if (view instanceof ListView) {
            int height = ((ListView) view).getDividerHeight();
            ((ListView) view).setDivider(drawable);
            ((ListView) view).setDividerHeight(height);
        }
    }

    public static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public static void setTextColorStateList(View view, ColorStateList colors) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colors);
        }
    }

    public static void setHintTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setHintTextColor(color);
        }
    }

    public static void setLinkTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setLinkTextColor(color);
        }
    }

    public static void setLinkTextColorStateList(View view, ColorStateList colors) {
        if (view instanceof TextView) {
            ((TextView) view).setLinkTextColor(colors);
        }
    }
}
