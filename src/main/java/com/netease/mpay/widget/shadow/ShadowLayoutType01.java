/*
 * Supplies the shadow settings for one kind of ShadowLayout by overriding its getters. The radius,
 * vertical offset and colour come from the "btn_01" resources, and the angle and the shadowed flag
 * are fixed.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;

public class ShadowLayoutType01 extends ShadowLayout{
	public ShadowLayoutType01(Context context) {
		super(context);
	}
    public ShadowLayoutType01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ShadowLayoutType01(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public float getShadowRadius() {
		// getDimensionPixelSize yields a whole pixel count for the current screen density, which
		// is widened to float. For example, a value of 4.6 px would arrive here as 4.0.
		return (float) context.getDimensionPixelSize(R.dimen.netease_mpay__shadow_btn_01_landscape_radius);
	}

	@Override
	protected float getShadowYOffset() {
		return (float) context.getDimensionPixelSize(R.dimen.netease_mpay__shadow_btn_01_landscape_y_distance);
	}

	@Override
	protected float getShadowAngle() {
		// This is a constant, not a resource, so it is the same for every screen. Only the radius,
		// offset and colour change with the resources.
		return 90.0f;
	}

	@Override
	protected int getShadowColor() {
		return AdUtils.getColor(context, R.color.netease_mpay__shadow_btn_01);
	}

	@Override
	protected boolean getIsShadowed() {
		return true;
	}
}
