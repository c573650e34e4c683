/*
 * Acts as the LayoutInflater factory, so skin resources are applied to views as they are inflated.
 * For each view, onCreateView collects skinnable attributes whose values are resource references,
 * including those reached through a style, and turns them into SkinAttr objects. SkinAttrGroup
 * then creates the view through DefaultViewCreator and applies those attributes. When nothing is
 * collected, onCreateView returns null and the inflater builds the view itself. A skin typeface,
 * if there is one, is set on each TextView this class creates.
 */
package com.netease.mpay.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.Logger;
import com.netease.mpay.GlobalConfig;
import com.netease.mpay.widget.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SkinViewInflater implements LayoutInflater.Factory {
	interface ViewCreator {
		View create();
	}

	private class AttrPair {
		int attrId;
		String attrName;

		AttrPair(int attrId, String attrName) {
			this.attrId = attrId;
			this.attrName = attrName;
		}
	}

	/**
	 * Reads each of the nine listed attributes from the style, one at a time, and turns each
	 * resource reference into a SkinAttr. A styleResId of 0 means there is no style, so nothing is
	 * added.
	 */
	private void collectStyleAttrs(Context context, @Nullable List<SkinAttr> collectedAttrs, int styleResId) {
		if (styleResId != 0) {
			AttrPair[] attrPairs = new AttrPair[]{
					new AttrPair(android.R.attr.textColor, "textColor"),
					new AttrPair(android.R.attr.background, "background"),
					new AttrPair(android.R.attr.src, "src"),
					new AttrPair(android.R.attr.divider, "divider"),
					new AttrPair(android.R.attr.textColorHint, "textColorHint"),
					new AttrPair(android.R.attr.textColorLink, "textColorLink"),
					new AttrPair(android.R.attr.popupBackground, "popupBackground"),
					new AttrPair(android.R.attr.textCursorDrawable, "textCursorDrawable"),
					new AttrPair(android.R.attr.textSize, "textSize")
			};
			for (AttrPair pair : attrPairs) {
				TypedArray a = context.obtainStyledAttributes(styleResId, new int[]{pair.attrId});
				// getIndexCount is zero when the style does not define the attribute.
				if (a.getIndexCount() > 0) {
					// A literal value such as a raw color has no resource id and yields 0, so it
					// is skipped.
					int resourceId = a.getResourceId(0, 0);
					if (resourceId != 0) {
						SkinAttr skinAttr = createSkinAttr(context, pair.attrName, resourceId);
						if (skinAttr != null) {
							collectedAttrs.add(skinAttr);
						}
					}
				}
			}
		}
	}

	@Nullable
	public static SkinAttr createSkinAttr(Context context, String attrName, int attrId) {
		SkinAttr skinAttr = null;
		try {
			// Entry and type names come from the app's resources. The type name, such as "color"
			// or "drawable", later selects the branch in each SkinAttr.apply.
			String resourceName = context.getResources().getResourceEntryName(attrId);
			String resourceTypeName = context.getResources().getResourceTypeName(attrId);
			skinAttr = SkinAttrFactory.createAttr(attrName,
					attrId, resourceName, resourceTypeName);
		} catch (NumberFormatException ex) {
		} catch (Resources.NotFoundException ex) {
		}
		return skinAttr;
	}

	public static void install(LayoutInflater layoutInflater, SkinViewInflater skinViewInflater) {
		// An inflater accepts only one factory. One that already has a factory is left unchanged,
		// and views inflated through it are not skinned.
		if (layoutInflater.getFactory() == null) {
			layoutInflater.setFactory(skinViewInflater);
		}
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		View createdView = null;
		// Skinning is skipped for the "default" channel and when no skin resources are loaded.
		if (!GlobalConfig.channel.trim().equals("default") && SkinManager.ensureInstance().hasSkin()) {
			boolean inflating = SkinManager.ensureInstance().inflating;
			SkinManager.ensureInstance().inflating = true;
			// Only the first skinned inflation consults StringUtils.isRestricted(1). If it returns
			// true then, the skin is disabled, so later calls fail hasSkin.
			if (inflating || !StringUtils.isRestricted(1)) {
				DefaultViewCreator defaultViewCreator = new DefaultViewCreator(name, context, attrs);
				// collectAttrs returns true on every path, so the result is null only when no
				// attribute was collected or view creation failed.
				if (collectAttrs(context, attrs, defaultViewCreator)) {
					createdView = defaultViewCreator.getCreatedView();
				}
			} else {
				SkinManager.ensureInstance().disableSkin();
			}
		}
		return createdView;
	}

	private boolean collectAttrs(Context context, AttributeSet attrs, ViewCreator viewCreator) {
		List<SkinAttr> collectedAttrs = new ArrayList<SkinAttr>();

		for (int i = 0; i < attrs.getAttributeCount(); ++i) {
			String attrName = attrs.getAttributeName(i);
			String attrValue = attrs.getAttributeValue(i);
			if (SkinAttrFactory.isSkinAttr(attrName)) {
				// Only resource references such as "@123" are handled; literal values such as
				// "#fff" are skipped. The text after "@" is parsed as a decimal resource id below.
				if (!attrValue.startsWith("@")) {
					continue;
				}

				try {
					// For a style, the id comes from getStyleAttribute rather than from the value
					// string.
					if (TextUtils.equals(attrName, "style")) {
						int styleResId = attrs.getStyleAttribute();
						collectStyleAttrs(context, collectedAttrs, styleResId);
					} else {
						int resId = Integer.parseInt(StringUtils.substring(attrValue, 1));
						SkinAttr skinAttr = createSkinAttr(context, attrName, resId);
						if (skinAttr != null) {
							collectedAttrs.add(skinAttr);
						}
					}
				} catch (NumberFormatException e) {
				} catch (Resources.NotFoundException e) {
				}
			}
		}

		// The view is created only inside applyTo, so DefaultViewCreator never runs when no
		// attributes were collected.
		if (!collectedAttrs.isEmpty()) {
			SkinAttrGroup skinAttrGroup = new SkinAttrGroup();
			skinAttrGroup.attrs = collectedAttrs;
			skinAttrGroup.applyTo(viewCreator);
		}

		return true;
	}

    class DefaultViewCreator implements ViewCreator {

        private View createdView;
        private String viewName;
        private Context context;
        private AttributeSet attrs;

        public DefaultViewCreator(String name, Context context, AttributeSet attrs) {
            this.viewName = name;
            this.context = context;
            this.attrs = attrs;
        }

        @Override
        public View create() {
			try {
	            // An unqualified name is created under "android.view." only when it is "View",
	            // otherwise under "android.widget.", with "android.webkit." used only if that gave
	            // null. A fully qualified name is used as it is.
	            if (-1 == viewName.indexOf('.')) {
					if ("View".equals(viewName)) {
						createdView = LayoutInflater.from(context).createView(viewName, "android.view.", attrs);
					}
					if (createdView == null) {
						createdView = LayoutInflater.from(context).createView(viewName, "android.widget.", attrs);
					}
	                if (createdView == null) {
	                    createdView = LayoutInflater.from(context).createView(viewName, "android.webkit.", attrs);
	                }
	            } else {
	                createdView = LayoutInflater.from(context).createView(viewName, null, attrs);
	            }
			} catch (Exception e) {
				Logger.log(e);
				createdView = null;
			}
            if (createdView != null){
                // The skin typeface replaces the font of every TextView created here, including
                // subclasses such as Button and EditText.
                if(createdView instanceof TextView) {
                    if(SkinManager.ensureInstance().getSkinTypeface() != null) {
						((TextView) createdView).setTypeface(SkinManager.ensureInstance().getSkinTypeface());
					}
                }
            }
            return createdView;
        }

        public View getCreatedView(){
            return createdView;
        }
    }
}
