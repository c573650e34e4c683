/*
 * Reskins a text color attribute. textColor and textColorLink go through SkinManager, which
 * prefers a color state list, while textColorHint uses a single skin color. Only color resources
 * are handled; other types and unknown names are ignored.
 */
package com.netease.mpay.skin;

import android.text.TextUtils;
import android.view.View;

public class TextColorSkinAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if ("color".equals(resourceType) && view != null) {
            if(!TextUtils.isEmpty(attrName)) {
                if (attrName.trim().equals("textColor")) {
                    SkinManager.ensureInstance().setTextColor(view, attrId);
                } else if (attrName.trim().equals("textColorHint")) {
                    Integer color = SkinManager.ensureInstance().getSkinColor(attrId);
                    if (color != null) {
                        SkinViewUtils.setHintTextColor(view, color);
                    }
                } else if (attrName.trim().equals("textColorLink")) {
                    SkinManager.ensureInstance().setLinkTextColor(view, attrId);
                }
            }
        }
    }
}
