/*
 * Changes the decor view's system UI flags to hide the status bar and to hide or show the
 * navigation bar. Each operation reads the current flags, sets or clears only its own bits and
 * writes them back, so flags set by other calls stay. The activity overloads pass the window on,
 * and a null activity or window does nothing.
 */
package com.netease.cc.utils;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class SystemUiUtils {


    public static void hideStatusBar(@Nullable FragmentActivity act) {
        if (act == null) {
            return;
        }
        hideStatusBar(act.getWindow());
    }


    public static void showNavigationBar(@Nullable FragmentActivity act) {
        if (act == null) {
            return;
        }
        showNavigationBar(act.getWindow());
    }

    public static void hideNavigationBar(@Nullable FragmentActivity act) {
        if (act == null) {
            return;
        }
        hideNavigationBar(act.getWindow());
    }



        /**
         * Returning null for a null window lets each Window method skip the update with one check.
         */
        @Nullable
        private static View getDecorView(Window window) {
        return window == null ? null : window.getDecorView();
    }



        public static void hideStatusBar(@Nullable Window window) {
        View decorView = getDecorView(window);
        if (decorView != null) {
            int uiOption = decorView.getSystemUiVisibility();
            // LAYOUT_STABLE is cleared here, while hideNavigationBar sets it; calling the two in
            // different orders leaves different layout flags.
            uiOption &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // LAYOUT_FULLSCREEN lets content draw under the status bar's area, and FULLSCREEN
            // hides the bar.
            uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            // The sticky flag is only added from KitKat on; older versions hide the bar without
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(uiOption);

            Log.i("SystemUIUtils", "hideStatusBar()");

        }
    }

        /**
         * Clears exactly the three flags that hideNavigationBar sets other than IMMERSIVE_STICKY,
         * which stays on if it was set.
         */
        public static void showNavigationBar( @Nullable Window window) {
        View decorView = getDecorView(window);
        if (decorView != null) {
            int uiOption = decorView.getSystemUiVisibility();
            uiOption &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOption &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOption &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOption);
            Log.i("SystemUIUtils", "showNavigationBar()");
        }
    }

        public static void hideNavigationBar(@Nullable Window window) {
        View decorView = getDecorView(window);
        if (decorView != null) {
            int uiOption = decorView.getSystemUiVisibility();
            // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION lay out content as if the bar were hidden,
            // so the layout does not shift when the bar shows again; HIDE_NAVIGATION hides the bar
            // itself.
            uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(uiOption);
            Log.i("SystemUIUtils", "hideNavigationBar()");
        }
    }
}
