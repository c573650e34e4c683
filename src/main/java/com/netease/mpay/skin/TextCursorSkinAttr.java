package com.netease.mpay.skin;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

/** An edit field's cursor from the skin's drawable (the platform lets it be set from API 29). */
public class TextCursorSkinAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (view instanceof TextView && "drawable".equals(resourceType) && Build.VERSION.SDK_INT >= 29) {
            Drawable drawable = SkinManager.ensureInstance().getDrawable(attrId);
            if (drawable != null) {
                ((TextView) view).setTextCursorDrawable(drawable);
            }
        }
    }
}
