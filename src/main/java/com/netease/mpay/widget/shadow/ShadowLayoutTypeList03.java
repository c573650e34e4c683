/*
 * Supplies ShadowLayout's shadow settings using exactly the same resources and constants as
 * ShadowLayoutTypeList01. It uses the "list_user" radius, offset and colour, a fixed angle of 90
 * and an always-on shadow.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;

public class ShadowLayoutTypeList03 extends ShadowLayout{
	public ShadowLayoutTypeList03(Context context) {
		super(context);
	}
    public ShadowLayoutTypeList03(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ShadowLayoutTypeList03(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public float getShadowRadius() {
		// Because these are the same dimension ids as in ShadowLayoutTypeList01, editing them
		// changes both layouts.
		return (float) context.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_user_landscape_radius);
	}

	@Override
	protected float getShadowYOffset() {
		return (float) context.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_user_landscape_y_distance);
	}

	@Override
	protected float getShadowAngle() {
		// The angle is a constant and does not depend on the screen. The radius and offset above
		// are whole-pixel values widened to float.
		return 90.0f;
	}

	@Override
	protected int getShadowColor() {
		return AdUtils.getColor(context, R.color.netease_mpay__shadow_list_user);
	}

	@Override
	protected boolean getIsShadowed() {
		return true;
	}
}
