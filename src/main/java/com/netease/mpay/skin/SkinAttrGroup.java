/*
 * Applies a list of skin attributes to one view, creating the view lazily through a ViewCreator
 * only when attributes exist and no view was set.
 */
package com.netease.mpay.skin;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SkinAttrGroup {

    public View view;
    public List<SkinAttr> attrs = new ArrayList<SkinAttr>();

    public void applyTo(SkinViewInflater.ViewCreator viewCreator){
        if (!attrs.isEmpty()) {
            if(view == null){
                view = viewCreator.create();
            }

            for (SkinAttr attr : attrs) {
                attr.apply(view);
            }
        }
    }
}
