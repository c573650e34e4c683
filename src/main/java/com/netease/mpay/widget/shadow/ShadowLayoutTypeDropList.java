/*
 * Supplies ShadowLayout's shadow settings for a drop-down list. The radius and offset come from
 * the "list_drop" dimensions. The colour comes from the same "list_user" resource used by the list
 * layouts, and the angle and shadowed flag are fixed.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;

public class ShadowLayoutTypeDropList extends ShadowLayout{
	public ShadowLayoutTypeDropList(Context context) {
		super(context);
	}
    public ShadowLayoutTypeDropList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ShadowLayoutTypeDropList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public float getShadowRadius() {
		// The pixel size is rounded to an integer before the cast to float, so fractional
		// dimension values are lost.
		return (float) context.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_drop_landscape_radius);
	}

	@Override
	protected float getShadowYOffset() {
		return (float) context.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_drop_landscape_y_distance);
	}

	@Override
	protected float getShadowAngle() {
		return 90.0f;
	}

	@Override
	protected int getShadowColor() {
		// This shares its colour resource with ShadowLayoutTypeList01 and ShadowLayoutTypeList03.
		// Changing that colour changes all three.
		return AdUtils.getColor(context, R.color.netease_mpay__shadow_list_user);
	}

	@Override
	protected boolean getIsShadowed() {
		return true;
	}
}
