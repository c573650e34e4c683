/*
 * Supplies ShadowLayout's shadow settings for list rows, using the "list_user" radius, offset and
 * colour resources. The angle is fixed at 90 and the shadow is always on.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;

public class ShadowLayoutTypeList01 extends ShadowLayout{
	public ShadowLayoutTypeList01(Context context) {
		super(context);
	}
    public ShadowLayoutTypeList01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ShadowLayoutTypeList01(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public float getShadowRadius() {
		// The dimension is read as whole pixels and then widened to float. ShadowLayoutTypeList03
		// reads the same two dimensions, so the two classes give identical shadows.
		return (float) context.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_user_landscape_radius);
	}

	@Override
	protected float getShadowYOffset() {
		return (float) context.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_user_landscape_y_distance);
	}

	@Override
	protected float getShadowAngle() {
		return 90.0f;
	}

	@Override
	protected int getShadowColor() {
		// The colour is resolved through AdUtils.getColor with this layout's context rather than
		// read directly from the resources.
		return AdUtils.getColor(context, R.color.netease_mpay__shadow_list_user);
	}

	@Override
	protected boolean getIsShadowed() {
		return true;
	}
}
