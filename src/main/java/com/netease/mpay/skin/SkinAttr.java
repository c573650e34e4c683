package com.netease.mpay.skin;

import android.view.View;

/** One attribute of an inflated view that takes its value from the skin package. */
public abstract class SkinAttr {
    /** The attribute's name, e.g. "background". */
    protected String attrName;
    /** The app's resource id the attribute points at. */
    protected int attrId;
    /** That resource's entry name and type ("color", "drawable", "dimen", ...). */
    protected String resourceName;
    protected String resourceType;

    public abstract void apply(View view);
}
