/*
 * Holds the process-wide skin state and answers resource lookups for skinned views. init starts a
 * SkinLoadTask on TaskExecutor, and the task's callback stores the loaded SkinBundle. Until then,
 * and whenever hasSkin is false, getDrawable, getPixelSize, getSkinColor and getSkinColorStateList
 * return null. Each lookup turns an app resource id into its entry name and finds the same name
 * and type in the skin package, so a skin must reuse the app's resource names. disableSkin
 * installs an empty bundle, which makes hasSkin false.
 */
package com.netease.mpay.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.netease.mpay.Logger;
import com.netease.mpay.GlobalConfig;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.TaskExecutor;

public class SkinManager {

	private static SkinManager instance;

	private Context context;

	/**
	 * SkinViewInflater sets this to true on its first skinned inflation. Later inflations then
	 * skip the StringUtils.isRestricted(1) check.
	 */
	boolean inflating = false;

	public static final String MPAY_SKIN_DEFAULT = "default";


	/**
	 * Creates the singleton lazily without a context. getInstance or init must supply a context
	 * before any lookup can succeed, because hasSkin requires one.
	 */
	protected static synchronized SkinManager ensureInstance() {
		if (instance == null) {
			instance = new SkinManager();
		}

		return instance;
	}

	public static synchronized SkinManager getInstance(Context context) {
		instance = ensureInstance();
		// The first non-null context wins. The application context is stored when available, so no
		// single activity is held by the singleton.
		if (instance.context == null && context != null) {
			Context applicationContext = context.getApplicationContext();
			instance.context = applicationContext != null ? applicationContext : context;
		}
		return instance;
	}

	public void init(Context context, String pluginName) {
		// An empty name or "default" marks the default skin. A non-null "default" is still passed
		// to the loader below.
		GlobalConfig.isDefaultSkin = TextUtils.isEmpty(pluginName) || TextUtils.equals(pluginName, MPAY_SKIN_DEFAULT);
		if (this.context == null && context != null) {
			Context applicationContext = context.getApplicationContext();
			this.context = applicationContext != null ? applicationContext : context;
		}
		// Reloads only when no usable skin is present or a different name is requested. skinData
		// is replaced whenever the task calls back.
		if (pluginName != null && (!hasSkin() || !TextUtils.equals(pluginName, skinData.name))) {
			TaskExecutor.getInstance().execute(new SkinLoadTask(this.context, pluginName, new SkinLoadCallback() {
				@Override
				public void onSkinLoaded(SkinBundle result) {
					skinData = result;
				}
			}));
		}
	}

	/**
	 * 某些情况下不需要启用皮肤，这里初始化一个空 SkinBundle 即可。
	 */
	public void disableSkin() {
		skinData = new SkinBundle();
	}

	private SkinBundle skinData = null;

	@Nullable
	public Drawable getDrawable(int srcResourceId) {
		Drawable drawable = null;
		if (hasSkin()) {
			// The app id's entry name, for example "btn_bg", is looked up as a drawable in the
			// skin package. getIdentifier returns 0 when the name is absent, and a
			// NotFoundException from the lookup leaves the result null.
			String resourceName = context.getResources().getResourceEntryName(srcResourceId);
			int id = skinData.resourcePackage.resources.getIdentifier(resourceName, "drawable", skinData.resourcePackage.packageName);
			try {
				drawable = AdUtils.getDrawable(skinData.resourcePackage.resources, id);
			} catch (Resources.NotFoundException ex) {
			}
		}
		return drawable;
	}

	@Nullable
	public Integer getPixelSize(int srcResourceId) {
		Integer pixelSize;
		// Unlike the other lookups, a dimension missing from the skin falls back to the app's own
		// value rather than null.
		if (!hasSkin()) {
			pixelSize = null;
		} else {
			String resourceName = context.getResources().getResourceEntryName(srcResourceId);
			int id = skinData.resourcePackage.resources.getIdentifier(resourceName, "dimen", skinData.resourcePackage.packageName);
			try {
				pixelSize = skinData.resourcePackage.resources.getDimensionPixelSize(id);
			} catch (Resources.NotFoundException ex) {
				pixelSize = context.getResources().getDimensionPixelSize(srcResourceId);
			}
		}
		return pixelSize;
	}

	@Nullable
	Integer getSkinColor(int srcResourceId) {
		Integer colorValue = null;
		if (hasSkin()) {
			String resourceName = context.getResources().getResourceEntryName(srcResourceId);
			int id = skinData.resourcePackage.resources.getIdentifier(resourceName, "color", skinData.resourcePackage.packageName);
			try {
				colorValue = AdUtils.getColor(skinData.resourcePackage.resources, id);
			} catch (Resources.NotFoundException ex) {
			}
		}
		return colorValue;
	}

	@Nullable
	ColorStateList getSkinColorStateList(int srcResourceId) {
		ColorStateList colorValue = null;
		if (hasSkin()) {
			String resourceName = context.getResources().getResourceEntryName(srcResourceId);
			int id = skinData.resourcePackage.resources.getIdentifier(resourceName, "color", skinData.resourcePackage.packageName);
			try {
				colorValue = AdUtils.getColorStateList(skinData.resourcePackage.resources, id);
			} catch (Resources.NotFoundException ex) {
			}
		}
		return colorValue;
	}

	@Nullable
	Typeface getSkinTypeface() {
		// Checks only that a bundle exists, not hasSkin; an empty bundle gives null.
		return skinData != null ? skinData.typeface : null;
	}

	boolean hasSkin() {
		return context != null
				&& skinData != null
				&& skinData.resourcePackage != null
				&& skinData.resourcePackage.resources != null
				&& skinData.resourcePackage.packageName != null;
	}


	public void setTextColor(View view, int colorResourceId) {
		// A color state list is tried first, so state-dependent colors are kept; a single color is
		// the fallback. If neither exists, the view is untouched.
		ColorStateList colorStateList = getSkinColorStateList(colorResourceId);
		if (colorStateList != null) {
			SkinViewUtils.setTextColorStateList(view, colorStateList);
		} else {
			Integer color = getSkinColor(colorResourceId);
			if (color != null) {
				SkinViewUtils.setTextColor(view, color);
			}
		}

	}


	public void setLinkTextColor(View view, int colorResourceId) {
		ColorStateList colorStateList = getSkinColorStateList(colorResourceId);
		if (colorStateList != null) {
			SkinViewUtils.setLinkTextColorStateList(view, colorStateList);
		} else {
			Integer color = getSkinColor(colorResourceId);
			if (color != null) {
				SkinViewUtils.setLinkTextColor(view, color);
			}
		}
	}

	private static class SkinLoadTask implements Runnable {

		Context context;
		String skinName;
		SkinLoadCallback callback;

		SkinLoadTask(Context context, String skinName, SkinLoadCallback callback) {
			this.context = context;
			this.skinName = skinName;
			this.callback = callback;
		}

		@Override
		public void run() {
			SkinBundle result = new SkinBundle();
			// When StringUtils.isRestricted(1) is true, the callback receives an empty bundle,
			// which leaves hasSkin false.
			if (StringUtils.isRestricted(1)) {
				if (callback != null) {
					callback.onSkinLoaded(result);
				}
			} else {
				try {
					result.name = skinName;
					// getResult is null when SkinLoader hit an unexpected exception; the next line
					// then throws, the exception is logged, and the partly filled bundle is still
					// delivered.
					result.resourcePackage = new SkinLoader(context, skinName).getResult();
					// The typeface is read from the skin's assets at fonts/font.ttf. If the font
					// is missing, typeface stays null while the resources already set remain
					// usable.
					result.typeface = Typeface.createFromAsset(result.resourcePackage.resources.getAssets(),
							"fonts/font.ttf");
				} catch (Exception ex) {
					Logger.log(ex);
				}

				if (callback != null) {
					callback.onSkinLoaded(result);
				}
			}
		}
	}

	private interface SkinLoadCallback {
		void onSkinLoaded(SkinBundle skinData);
	}

	/**
	 * name lets init skip reloading the skin that is already in place.
	 */
	private static class SkinBundle {
		String name;
		SkinLoader.SkinInfo resourcePackage;
		Typeface typeface;
	}
}
