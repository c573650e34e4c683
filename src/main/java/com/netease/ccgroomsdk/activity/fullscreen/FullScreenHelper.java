/*
 * Switches an activity between an immersive landscape look and a normal portrait look by editing
 * the bits returned by the decor view's getSystemUiVisibility. Both public methods call
 * setNavigationHidden and then setFullscreenFlag. Each of these reads the current flags, sets or
 * clears its own group, and writes them back, so the second call builds on the first call's
 * result. onConfigurationChanged decides from the orientation of the new configuration, while
 * restoreSystemUi decides from the orientation the activity has requested.
 */
package com.netease.ccgroomsdk.activity.fullscreen;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.screen.NotchUtils;

public class FullScreenHelper {
    private Activity mActivity;

    public FullScreenHelper(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * Any orientation other than portrait, including undefined, counts as landscape here. The
     * notch layout is reset once when the new configuration is portrait, and again when the
     * requested orientation is portrait, so a landscape configuration with a portrait request is
     * still reset.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            NotchUtils.setActivityLayout(mActivity, false);
        }
        setNavigationHidden(newConfig.orientation != Configuration.ORIENTATION_PORTRAIT);
        setFullscreenFlag(newConfig.orientation != Configuration.ORIENTATION_PORTRAIT);
        if (DeviceInfo.isPortraitOrientation(mActivity.getRequestedOrientation())) {
            NotchUtils.setActivityLayout(mActivity, false);
        }
    }

    /**
     * Uses the requested orientation rather than the configuration, and always resets the notch
     * layout, whatever the orientation.
     */
    public void restoreSystemUi() {
        final boolean isPortrait = DeviceInfo.isPortraitOrientation(mActivity.getRequestedOrientation());
        setNavigationHidden(!isPortrait);
        setFullscreenFlag(!isPortrait);
        NotchUtils.setActivityLayout(mActivity, false);
    }

    private void setNavigationHidden(boolean hide) {
        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        if (decor == null) {
            return;
        }
        // Other bits in the current value are kept, and only the navigation group changes.
        int systemUi = decor.getSystemUiVisibility();
        if (hide) {
            // setFullscreenFlag runs right after this and clears LAYOUT_STABLE in both of its
            // branches, so this bit does not survive either public call.
            systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            systemUi |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // IMMERSIVE_STICKY is only set from API 19 (KitKat).
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                systemUi |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        } else {
            systemUi &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUi &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            systemUi &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // This also clears the sticky bit that setFullscreenFlag may have set, since both
                // methods share the one flag.
                systemUi &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        decor.setSystemUiVisibility(systemUi);
    }

    private void setFullscreenFlag(boolean enable) {
        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        if (decor == null) {
            return;
        }
        int systemUi = decor.getSystemUiVisibility();
        // Same read-modify-write on the status-bar group. LAYOUT_FULLSCREEN lets content draw
        // under the status bar while FULLSCREEN hides it.
        if (enable) {
            systemUi &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUi |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                systemUi |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        } else {
            systemUi &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUi &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUi &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                systemUi &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        decor.setSystemUiVisibility(systemUi);
    }
}
