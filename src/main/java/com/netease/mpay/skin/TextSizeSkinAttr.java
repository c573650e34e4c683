package com.netease.mpay.skin;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** A text view's size from the skin's dimension (the "text" attribute only takes the skin's typeface). */
public class TextSizeSkinAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        if ("textSize".equals(attrName) && "dimen".equals(resourceType)) {
            Integer size = SkinManager.ensureInstance().getPixelSize(attrId);
            if (size != null) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        android.graphics.Typeface typeface = SkinManager.ensureInstance().getSkinTypeface();
        if (typeface != null) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
