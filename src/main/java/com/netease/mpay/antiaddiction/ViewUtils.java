package com.netease.mpay.antiaddiction;

import android.content.Context;
import android.util.TypedValue;

/** Size helpers of the anti-addiction views. */
public class ViewUtils {
    public static class Dimension {
        public static int dpToPx(Context context, float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
