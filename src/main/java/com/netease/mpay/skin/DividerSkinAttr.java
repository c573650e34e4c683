/*
 * Replaces a list-style view's divider with the skin's version of the referenced color or
 * drawable, resolved through SkinManager. A color is wrapped in a ColorDrawable, and if the skin
 * lacks the resource the divider stays as it is.
 */
package com.netease.mpay.skin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerSkinAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if ("color".equals(resourceType)) {
            Integer color = SkinManager.ensureInstance().getSkinColor(attrId);
            if (color != null && view != null) {
                Drawable drawable = new ColorDrawable(color);
                SkinViewUtils.setDivider(view, drawable);
            }
        } else if ("drawable".equals(resourceType)) {
            Drawable drawable = SkinManager.ensureInstance().getDrawable(attrId);
            if (drawable != null && view != null) {
                // Padding is saved before the divider is set and restored afterwards, as in the
                // background case, so the view keeps its layout spacing.
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                int paddingBottom = view.getPaddingBottom();
                SkinViewUtils.setDivider(view, drawable);
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }

    }
}
