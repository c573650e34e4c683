/*
 * Applies a skin's color or drawable to one of a view's drawable-type attributes. apply looks up
 * the skin's version of the original resource id through SkinManager and wraps a color in a
 * ColorDrawable. It then hands the result to applyDrawable, which picks the SkinViewUtils setter
 * by attribute name. If the skin has no matching resource, the view is left unchanged.
 */
package com.netease.mpay.skin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public class BackgroundSkinAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        // Only "color" and "drawable" resource types are handled; for any other type this does
        // nothing.
        if ("color".equals(resourceType)) {
            Integer color = SkinManager.ensureInstance().getSkinColor(attrId);
            if (color != null && view != null) {
                Drawable drawable = new ColorDrawable(color);
                applyDrawable(view, drawable, attrName);
            }
        } else if ("drawable".equals(resourceType)) {
            Drawable drawable = SkinManager.ensureInstance().getDrawable(attrId);
            if (drawable != null && view != null) {
                // Setting a background drawable can replace the view's padding with the drawable's
                // own padding, so the current padding is saved here and restored after applying.
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                int paddingBottom = view.getPaddingBottom();
                applyDrawable(view, drawable, attrName);
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * The name is trimmed before it is matched. An empty name, or any name other than the seven
     * handled here, is ignored.
     */
    public void applyDrawable(View view, Drawable drawable, String attrName) {
    	if (!TextUtils.isEmpty(attrName)) {
    		if (attrName.trim().equals("popupBackground")) {
    			SkinViewUtils.setPopupBackground(view, drawable);
    		} else if (attrName.trim().equals("src")) {
    			SkinViewUtils.setSrc(view, drawable);
    		} else if (attrName.trim().equals("drawableBottom")) {
    			SkinViewUtils.setDrawableBottom(view, drawable);
    		} else if (attrName.trim().equals("drawableTop")) {
    			SkinViewUtils.setDrawableTop(view, drawable);
    		} else if (attrName.trim().equals("background")){
    			SkinViewUtils.setBackground(view, drawable);
            } else if (attrName.trim().equals("drawableLeft")) {
				SkinViewUtils.setDrawableLeft(view, drawable);
			} else if (attrName.trim().equals("drawableRight"))
				SkinViewUtils.setDrawableRight(view, drawable);
		}
    }
}
