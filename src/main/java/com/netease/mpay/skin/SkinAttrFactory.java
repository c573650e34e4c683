/*
 * Maps an XML attribute name to the SkinAttr subclass that can reskin it, and tells the inflater
 * which attribute names are worth collecting.
 */
package com.netease.mpay.skin;

public class SkinAttrFactory {
	/**
	 * Returns null for a name with no handler. Otherwise the new attr records the attribute name,
	 * the source resource id, and the resource's entry and type names; apply later tests the type,
	 * for example "color".
	 */
	public static SkinAttr createAttr(String name, int id, String entryName, String typeName) {
		SkinAttr attr = null;
		if ("background".equals(name) || "src".equals(name) || "popupBackground".equals(name) || "drawableBottom".equals(name)
				|| "drawableTop".equals(name) || "drawableLeft".equals(name) || "drawableRight".equals(name)) {
			attr = new BackgroundSkinAttr();
		} else if ("textColor".equals(name) || "textColorHint".equals(name) || "textColorLink".equals(name)) {
			attr = new TextColorSkinAttr();
		} else if ("divider".equals(name)) {
			attr = new DividerSkinAttr();
		} else if ("textSize".equals(name) || "text".equals(name)) {
			attr = new TextSizeSkinAttr();
		} else if ("textCursorDrawable".equals(name)) {
			attr = new TextCursorSkinAttr();
		}
		if (attr != null) {
			attr.attrName = name;
			attr.attrId = id;
			attr.resourceName = entryName;
			attr.resourceType = typeName;
		}
		return attr;
	}

	/**
	 * Accepts "style" even though createAttr has no case for it; the inflater reads a style's
	 * attributes separately. Only the drawable-type names and "style" are trimmed before
	 * comparison, so the other names must match exactly. A null name throws NullPointerException.
	 */
	public static boolean isSkinAttr(String attrName) {
		return "background".equals(attrName.trim()) || "src".equals(attrName.trim())
				|| "popupBackground".equals(attrName.trim()) || "drawableTop".equals(attrName.trim())
				|| "drawableLeft".equals(attrName.trim()) || "drawableRight".equals(attrName.trim())
				|| "drawableBottom".equals(attrName.trim()) || "style".equals(attrName.trim())
				|| "textColor".equals(attrName) || "textColorHint".equals(attrName)
				|| "textColorLink".equals(attrName) || "divider".equals(attrName)
				|| "textSize".equals(attrName) || "text".equals(attrName) || "textCursorDrawable".equals(attrName);
	}
}
