/*
 * Sets the room activity's status bar, navigation bar and fullscreen flags to follow orientation,
 * login, mode and lifecycle. Landscape hides navigation and applies immersive flags, repeating
 * them after a delay through hideSystemUiRunnable. Portrait shows navigation, clears the window
 * fullscreen flag unless a dialog fragment is open, and on devices without a notch also shows the
 * status bar. Delayed runnables are cancelled when the room closes.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.notch.NotchCompat;
import com.netease.cc.utils.screen.NotchUtils;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

import java.util.List;

public class SystemUiController extends RoomPluginBase {
    /**
     * Holds the last login value acted on in onLoginChanged, not the orientation; it starts false.
     */
    private boolean isLandscape = false;
    /**
     * Set in onPause and cleared in onResume; while set and a dialog is open, orientation
     * changes are ignored.
     */
    private boolean activityPaused = false;//当activity在后台时，原方向切换要忽略

    /**
     * Checks the child fragment manager first, then the activity's support manager; true if either
     * holds any DialogFragment.
     */
    private boolean isDialogShowing() {
        if (getChildManager() != null && containsDialogFragment(getChildManager().getFragments())) {
            return true;
        } else return getRoomActivity() != null && getRoomActivity() instanceof FragmentActivity && containsDialogFragment(getRoomActivity().getSupportFragmentManager().getFragments());
    }

    /**
     * 隐藏状态栏并保持沉浸式
     */
    private void applyImmersiveFlags() {
        Activity activity = getRoomActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        if (decor == null) {
            return;
        }
        int visibility = decor.getSystemUiVisibility();
        // Clears LAYOUT_STABLE and sets both fullscreen flags. IMMERSIVE_STICKY is added only from
        // API 19, where the flag exists.
        visibility = (visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        visibility = visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility = visibility | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            visibility = visibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(visibility);
    }

    /**
     * 显示导航栏和状态栏
     */
    private void enterImmersiveMode() {
        // With a dialog open, the window fullscreen flag is left set while navigation is still
        // shown.
        if (!isDialogShowing()) {
            clearFullscreenFlag();
        }
        showNavigationBar();

        // On notched devices only navigation is shown; status bar flags and the NotchUtils layout
        // are left untouched.
        if (NotchCompat.hasNotch()) {
            return;
        }

        showStatusBar();
        NotchUtils.setActivityLayout(getRoomActivity(), false);
    }

    /**
     * 显示状态栏,使用View.SYSTEM_XXX来显示或者隐藏状态栏
     */
    private void showStatusBar() {
        Activity activity = getRoomActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        int visibility = decorView.getSystemUiVisibility();
        // Clears the same three flags that applyImmersiveFlags touches, undoing its fullscreen
        // layout.
        visibility = (visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        visibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(visibility);
        Log.info("SystemUiController", "showStatusBar()");
    }

    /**
     * 隐藏底部导航按钮
     */
    private void hideNavigationBar() {
        Activity activity = getRoomActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        int visibility = decorView.getSystemUiVisibility();
        // LAYOUT_STABLE set here is cleared again by applyImmersiveFlags, so calling hide then
        // apply, as the callers do, leaves it off.
        visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            visibility = visibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(visibility);
        Log.info("SystemUiController", "hideNavigationBar()");
    }

    /**
     * 显示底部导航按钮,使用View.SYSTEM_XXX来显示或者隐藏导航栏
     */
    private void showNavigationBar() {
        Activity activity = getRoomActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        int visibility = decorView.getSystemUiVisibility();
        // Clears both hide-navigation flags and LAYOUT_STABLE, the flags that hideNavigationBar
        // sets.
        visibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        visibility = (visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        visibility = (visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decorView.setSystemUiVisibility(visibility);
        Log.info("SystemUiController", "showNavigationBar()");
    }

    /**
     * 清除窗口的全屏标志
     */
    private void clearFullscreenFlag() {
        Activity activity = getRoomActivity();
        if (null == activity) {
            return;
        }
        // This is the window flag, separate from the decor view's visibility flags; the window is
        // used without a null check here.
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
    }

    /**
     * Runs the landscape sequence again after a delay so the flags stay applied if they were
     * changed in the meantime.
     */
    private Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        public void run() {
            hideNavigationBar();
            applyImmersiveFlags();
        }
    };
    private Runnable showNavigationRunnable = new Runnable() {
        @Override
        public void run() {
            showNavigationBar();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityPaused = false;
        CCGRoomActivity  activity = getRoomActivity();
        // In landscape with a dialog open, navigation is shown after 300 ms. The earlier post is
        // cancelled first, so only one is pending.
        if (activity != null && DeviceInfo.isLandscape(activity) && isDialogShowing()) {
            cancelRunnable(showNavigationRunnable);
            runDelayed(showNavigationRunnable, 300);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activityPaused = true;
    }

    @Override
    public void onVisibilityChanged(boolean newLandscape) {
        // Both conditions must hold: a paused activity without a dialog still handles orientation
        // changes.
        if (activityPaused && isDialogShowing()) {// 当前activity不可见，已经有弹出框显示不能再执行方向切换操作
            Log.info("SystemUiController", "activity is paused so ignore direction changed!");
            return;
        }
        if (newLandscape) {
            hideNavigationBar();
            applyImmersiveFlags();
            // Applied at once and again after 300 ms.
            runDelayed(hideSystemUiRunnable, 300L);
        } else {
            enterImmersiveMode();
        }
    }

    @Override
    public void onRoomClose(boolean force) {
        super.onRoomClose(force);
        cancelRunnable(hideSystemUiRunnable);
        cancelRunnable(showNavigationRunnable);
    }

    @Override
    public void onLoginChanged(boolean isLogin) {
        super.onLoginChanged(isLogin);
        CCGRoomActivity  activity = getRoomActivity();
        // Acts only in landscape and only when the login value differs from the last one handled.
        // Login hides navigation now and runs the full hide after 100 ms; logout only reapplies
        // the immersive flags.
        if (activity != null && DeviceInfo.isLandscape(activity) && this.isLandscape != isLogin) {
            if (isLogin) {
                hideNavigationBar();
                runDelayed(hideSystemUiRunnable, 100);
            } else {
                applyImmersiveFlags();
            }
            this.isLandscape = isLogin;
        }
    }

    @Override
    public void onRoomViewCreated(View view, Bundle savedInstanceState) {
        super.onRoomViewCreated(view, savedInstanceState);
        // In portrait the bars are shown; in any other orientation they are hidden unless a dialog
        // is open.
        if (DeviceInfo.isPortrait(getRoomActivity())) {
            if (!isDialogShowing()) {
                clearFullscreenFlag();
            }
            showStatusBar();
            showNavigationBar();
        } else {// 正在显示弹出窗口时不自动全屏
            if (!isDialogShowing()) {
                hideNavigationBar();
                applyImmersiveFlags();
            }
        }
    }

    @Override
    public void onModeChanged(int mode) {
        CCGRoomActivity activity = getRoomActivity();
        // Only mode 0 in portrait restores the visible bars; other modes do nothing here.
        if (mode == 0 && DeviceInfo.isPortrait(activity)) {
            enterImmersiveMode();
        }
    }

    private boolean containsDialogFragment(List<Fragment> fragments) {
        // A null or empty list returns false.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    return true;
                }
            }
        }
        return false;
    }
}
