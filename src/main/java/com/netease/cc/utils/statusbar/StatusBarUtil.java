/*
 * Adjusts a window's status and navigation bars, and the layout around them, by SDK level. On API
 * 19–21 the color call marks the status bar translucent, draws a View tagged 0 into the decor view
 * and pads the content down. On API 22 and up it sets the bar color and system UI flags, plus a
 * reflective MIUI dark-icon call on Xiaomi devices. The placeholder and fit methods make room for
 * the bar inside a layout instead, using a sized View, margins, padding or height from
 * getStatusBarHeight.
 */
package com.netease.cc.utils.statusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

	private static final String TAG = "StatusBarUtil";

	/**
	 * These three reflection handles are filled by setMiuiStatusBarDarkMode after its first
	 * successful lookup and are kept for later calls.
	 */
	private static Class miuiWindowManagerClass;

	private static Method setExtraFlagsMethod;

	private static Field miuiExtraFlagField;

	/**
	 * 设置Dialog的状态栏
	 */
	public static void setDialogStatusBarColor(Dialog dialog, @ColorInt int statusColor, boolean lightMode) {
		if (dialog == null) {
			return;
		}
		Window window = dialog.getWindow();
		setStatusBarColor(window, statusColor, lightMode);
	}

	/**
	 * Returns a height stored as a tag on the view. On a miss it measures the height with
	 * getStatusBarHeight and stores it. The tag id that is read and the tag id that is written
	 * both depend on isLandscape.
	 */
	private static int getStatusBarHeightByOrientation(View statusBarHighTag, boolean isLandscape) {
		int statusBarHeight;
		Object storeHeight = statusBarHighTag.getTag(isLandscape ? R.id.port_status_bar_high : R.id.land_status_bar_high);
		if (storeHeight != null) {
			statusBarHeight = (int) storeHeight;
		} else {
			statusBarHeight = getStatusBarHeight(statusBarHighTag.getContext());
			statusBarHighTag.setTag(isLandscape ? R.id.land_status_bar_high : R.id.port_status_bar_high, statusBarHeight);
		}
		Log.d(TAG, StringUtils.formatString("getStatusBarHeightByOrientation:%d, storeHeight:%d, isLandscape:%s",
				statusBarHeight, storeHeight, isLandscape));

		return statusBarHeight;
	}

	/**
	 * 设置状态栏颜色
	 */
	public static void setStatusBarColor(Window window, @ColorInt int statusColor, boolean lightMode) {
		if (window == null) {
			return;
		}
		ViewGroup decorView = (ViewGroup) window.getDecorView();
		ViewGroup contentView = decorView.findViewById(android.R.id.content);
		//b.增加占位View
		int statusBarHeight = getStatusBarHeight(window.getContext());
		// API 19 through 21 inclusive take this branch, so the else branch runs only on 22 and up.
		// Below 19 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Removing the old tag 0 view first keeps repeated calls from stacking bars. The new
			// view is tagged 0 so later calls and setStatusBarLightMode can find it.
			removeStatusBarViewByTag(window, 0);
			decorView.addView(createStatusBarView(statusColor, statusBarHeight, 0,
					CCGRoomSDKMgr.mContext));
			if (contentView != null) {
				// Replaces all content padding with just the bar height on top.
				contentView.setPadding(0, statusBarHeight, 0, 0);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusColor);
			setMiuiStatusBarDarkMode(window, lightMode);
			// setSystemUiVisibility replaces the whole flag set. Light mode on API 23+ asks for
			// dark icons; otherwise every flag is cleared.
			if (lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	/**
	 * Places a bar-high View colored like parentView's background into parentView's parent. For
	 * RelativeLayout and FrameLayout parents, parentView gets a top margin and the bar is
	 * appended, where it sits at the top by default. For a LinearLayout parent, the bar is
	 * inserted at index 0. Other parent types get nothing.
	 */
	public static void addStatusBarPlaceholder(final Context context, View parentView) {
		int statusBarHeight = getStatusBarHeight(CCGRoomSDKMgr.mContext);
		ViewGroup parent = (ViewGroup) parentView.getParent();
		int topBgColor = getViewBackgroundColor(parentView);
		// Tag -1 leaves the view untagged, so removeStatusBarViewByTag(window, 0) never removes
		// it.
		View childView = createStatusBarView(topBgColor, statusBarHeight, -1, context);
		if (parent == null) {
			return;
		}
		if (parent instanceof RelativeLayout) {
			addMargin(parentView, 0, statusBarHeight, 0, 0);
			parent.addView(childView);
		} else if (parent instanceof LinearLayout) {
			parent.addView(childView, 0);
		} else if (parent instanceof FrameLayout) {
			addMargin(parentView, 0, statusBarHeight, 0, 0);
			parent.addView(childView);
		}
	}

	public static void addStatusBarPlaceholderOrFit(Context context, View parentView, boolean isStatusBarViewFits,
													   boolean isLandscape) {
		if (parentView == null) {
			return;
		}
		if (isStatusBarViewFits) {
			setViewFitsStatusBar(parentView, isLandscape);
		} else {
			addStatusBarPlaceholder(context, parentView);
		}
	}

	/**
	 * 设置占位状态栏高度的图片背景栏，使高度为状态栏高度
	 */
	public static void setViewFitsStatusBar(View parentView, boolean isLandscape) {
		int statusBarHeight = getStatusBarHeightByOrientation(parentView, isLandscape);
		if (isLandscape) {
			// Landscape applies the negated height, so the view shrinks. Example: with a 72 px
			// bar, the height, padding or child padding changes by -72 instead of +72.
			statusBarHeight = -statusBarHeight;
		}
		Log.d(TAG, StringUtils.formatString("setImageBackgroundViewFitsWindows, isLandscape:%s, statusBarHeight:%d",
		                                    isLandscape, statusBarHeight));
		ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
		// Requires non-null layout params. Wrap and match sizes only get top padding, while fixed
		// heights also grow by the bar height.
		if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
				|| layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			addPadding(parentView, 0, statusBarHeight, 0, 0);
		} else if (parentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			layoutParams.height += statusBarHeight;
			addPadding(parentView, 0, statusBarHeight, 0, 0);
		} else if (parentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			layoutParams.height += statusBarHeight;
			// The cast needs a ViewGroup. The ignore array holds only null, which no child equals,
			// so every direct child gets top padding.
			offsetChildrenTopMargin((ViewGroup) parentView, statusBarHeight, new View[]{null});
		} else if (parentView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			layoutParams.height += statusBarHeight;
			offsetChildrenTopMargin((ViewGroup) parentView, statusBarHeight, new View[]{null});
		}
	}

	public static void addPadding(View view, int left, int top, int right, int bottom) {
		if (view == null) {
			return;
		}
		// Adds to the existing padding instead of replacing it; negative values subtract.
		int oldLeft = view.getPaddingLeft();
		int oldTop = view.getPaddingTop();
		int oldRight = view.getPaddingRight();
		int oldBottom = view.getPaddingBottom();
		view.setPadding(oldLeft + left, oldTop + top, oldRight + right, oldBottom + bottom);
	}

	public static void addMargin(View view, int left, int top, int right, int bottom) {
		if (view == null) {
			return;
		}
		// Views without margin params are left unchanged.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			layoutParams.setMargins(
					left + layoutParams.leftMargin,
					top + layoutParams.topMargin,
					right + layoutParams.rightMargin,
					bottom + layoutParams.bottomMargin
			);
			view.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 推移{@code viewGroup}的直接子控件：{@code isIgnore}中的控件增加top margin，其余控件增加top padding
	 */
	private static void offsetChildrenTopMargin(ViewGroup viewGroup, int offset, @Nullable View... isIgnore) {
		if (viewGroup == null) {
			return;
		}
		int count = viewGroup.getChildCount();
		// Children are matched by reference. The first match decides the case and ends the inner
		// loop.
		for (int i = 0; i < count; i++) {
			View childAt = viewGroup.getChildAt(i);
			boolean isMatch = false;
			if (isIgnore != null) {
				for (View view : isIgnore) {
					if (view == childAt) {
						isMatch = true;
						if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
							ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
							layoutParams.setMargins(
									layoutParams.leftMargin,
									layoutParams.topMargin + offset,
									layoutParams.rightMargin,
									layoutParams.bottomMargin
							);
							view.setLayoutParams(layoutParams);
						}
						break;
					}
				}
			}
			if (!isMatch) {
				addPadding(childAt, 0, offset, 0, 0);
			}
		}
	}

	public static int getViewBackgroundColor(View parentView) {
		if (!(parentView.getBackground() instanceof ColorDrawable)) {
			// -1 is also the int value of opaque white, so a view with no plain color background
			// gets a white placeholder.
			return -1;
		} else {
			// Only a ColorDrawable background has a single color to copy.
			return ((ColorDrawable)parentView.getBackground()).getColor();
		}
	}

	/**
	 * 获取状态栏的高度
	 */
	public static int getStatusBarHeight(Context context) {
		// Reads the platform dimension named status_bar_height. If it is not found, the result is
		// 0 and placeholders get zero height.
		int result = 0;
		int resourceId = 0;
		Resources resources = context.getResources();
		resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Any tag other than -1 is stored as a boxed Integer. findViewWithTag compares by equals, so
	 * tag 0 here is found by removeStatusBarViewByTag(window, 0).
	 */
	public static View createStatusBarView(@ColorInt int color, int statusBarHeight, int tag, Context context) {
		View statusBarView = new View(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
		statusBarView.setLayoutParams(lp);
		statusBarView.setBackgroundColor(color);
		if (tag != -1) {
			statusBarView.setTag(tag);
		}
		return statusBarView;
	}

	public static void removeStatusBarViewByTag(Window window, int tag) {
		ViewGroup viewGroup = (ViewGroup) window.getDecorView();
		// Only the first view found with the tag in the decor tree is handled.
		View statusBarView = viewGroup.findViewWithTag(tag);
		if (statusBarView != null) {
			viewGroup.removeView(statusBarView);
		}
	}

	public static void setNavigationBarColor(Window window, @ColorInt int statusColor) {
		if (window == null) {
			return;
		}
		// Changes only API 21+ windows with a detected navigation bar, and also clears the
		// translucent status flag.
		if (hasNavigationBar(window)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setNavigationBarColor(statusColor);
			}
		}
	}

	/**
	 * Assumes a navigation bar when either real display dimension exceeds the app's usable one.
	 * Example: real 1080×2340 against 1080×2210 gives true. Below API 17 the real metrics stay
	 * zero, so the result is false.
	 */
	public static boolean hasNavigationBar(Window window) {
		// 获取默认显示的物理屏幕
		Display display = window.getWindowManager().getDefaultDisplay();
		// 包含navibar宽、高的
		DisplayMetrics dm = new DisplayMetrics();
		// 计算有导航栏时的屏幕高度和宽度
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(dm);
		}
		int px2 = dm.heightPixels;
		int px1 = dm.widthPixels;
		// 计算去除navibar后的屏幕高度、宽度
		DisplayMetrics dm2 = new DisplayMetrics();
		display.getMetrics(dm2);

		int py2 = dm2.heightPixels;
		int py1 = dm2.widthPixels;
		//当宽、高其中一项大于去除navibar后的值时即存在导航栏
		return px1 > py1 || px2 > py2;
	}

	@SuppressLint("PrivateApi")
	private static void setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
		if (!DeviceInfo.isXiaomi()) {
			return;
		}
		boolean changed = false;
		// Any reflection failure, such as the class being absent, is logged and ignored.
		try {
			if (miuiExtraFlagField == null) {
				miuiWindowManagerClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				miuiExtraFlagField = miuiWindowManagerClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			}
			// The field is static, so the object passed to getInt is ignored.
			int darkModeFlag = miuiExtraFlagField.getInt(miuiWindowManagerClass);
			if (setExtraFlagsMethod == null) {
				// Looked up on the first window's runtime class and reused for all later windows.
				setExtraFlagsMethod = window.getClass()
				        .getMethod("setExtraFlags", int.class, int.class);
			}
			if (darkmode) { //状态栏亮色且黑色字体
				setExtraFlagsMethod.invoke(window, darkModeFlag, darkModeFlag);
			} else {//清除黑色字体
				setExtraFlagsMethod.invoke(window, 0, darkModeFlag);
			}
			changed = true;
		} catch (Exception e) {
			Log.w(TAG, "changeMIUISetting failed", e);
		} finally {
			Log.d(TAG, StringUtils.formatString("changeMIUIStatusBarColor changed:%s", changed));
		}
	}

	public static void setActivityStatusBarLightMode(Activity activity, boolean lightMode) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		setStatusBarLightMode(window, lightMode);
	}

	public static void setDialogStatusBarLightMode(Dialog dialog, boolean lightMode) {
		if (dialog == null) {
			return;
		}
		Window window = dialog.getWindow();
		setStatusBarLightMode(window, lightMode);
	}

	/**
	 * 设置状态栏模式
	 */
	public static void setStatusBarLightMode(@Nullable Window window, boolean lightMode) {
		if (window == null) {
			return;
		}
		ViewGroup decorView = (ViewGroup) window.getDecorView();
		ViewGroup contentView = decorView.findViewById(android.R.id.content);
		// On API 19–21 this undoes setStatusBarColor by removing the tag 0 view and setting all
		// content padding to 0. The translucent flag stays on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			removeStatusBarViewByTag(window, 0);
			if (contentView != null) {
				contentView.setPadding(0, 0, 0, 0);
			}
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 状态栏明暗字体切换
			setMiuiStatusBarDarkMode(window, lightMode);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lightMode) {
				// LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the transparent
				// bar. The light-icon flag is added only on API 23+.
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	public static void setActivityNavigationBarColor(Activity activity, @ColorInt int color) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		setNavigationBarColor(window, color);
	}
}
