/*
 * Gives static helpers that read resources and screen sizes through the context held in
 * CCGRoomSDKMgr.mContext, so that field must be set before any call. Most lookups that can fail
 * with Resources.NotFoundException log the id and return a sentinel instead of throwing: -1 for
 * dimensions and identifiers, null for string arrays, "" for strings. getColor, getDrawable and
 * getBitmap have no such guard. Screen sizes come from the Resources display metrics, while
 * getActivityHeight reads the real display metrics of a given Activity's window.
 */
package com.netease.cc.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

public class AppResHelper {
   
    /**
     * Returns the raw float pixel value, or -1 when the id is missing. A real dimension never
     * resolves to -1, so callers can test for it.
     */
    public static float getDimension(int uid) {
        float value = -1;
        try {
            value = CCGRoomSDKMgr.mContext.getResources().getDimension(uid);
        } catch (Resources.NotFoundException e) {
            Log.error("AppResHelper", "[DIMENSION PX] res id(" + uid + ") not found!", false);
        }

        return value;
    }

    
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Gives the shorter side no matter the rotation: a 1080x2340 screen gives 1080 in both
     * portrait and landscape, and getMaxScreenSize gives 2340.
     */
    public static int getMinScreenSize() {
        DisplayMetrics dm = getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getMaxScreenSize() {
        DisplayMetrics dm = getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    private static DisplayMetrics getDisplayMetrics() {
        Resources resources = getResources();
        return resources.getDisplayMetrics();
    }
    public static Resources getResources() {
        return CCGRoomSDKMgr.mContext.getResources();
    }
    public static Drawable getDrawable(int uid) {
        return ContextCompat.getDrawable(CCGRoomSDKMgr.mContext, uid);
    }

    
    /**
     * Fills the metrics from the window's default display with getRealMetrics, which can report a
     * larger size than the Resources metrics behind getScreenHeight. Returns null only for a null
     * activity.
     */
    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics dm = null;
        if (activity == null) return null;
        dm = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    
    /**
     * Unlike getDimension, this rounds to whole pixels and keeps a nonzero dimension at least one
     * pixel. A 10.6px value gives 11 here and 10 from getDimensionPixelOffset, which truncates.
     */
    public static int getDimensionPixelSize(int uid) {
        try {
            return CCGRoomSDKMgr.mContext.getResources().getDimensionPixelSize(uid);
        } catch (Resources.NotFoundException e) {
            Log.error("AppResHelper", "[DIMENSION PX SIZE] res id(" + uid + ") not found!", false);
            return -1;
        }
    }

    
    public static int getDimensionPixelOffset(int uid) {
        try {
            return CCGRoomSDKMgr.mContext.getResources().getDimensionPixelOffset(uid);
        } catch (Resources.NotFoundException e) {
            Log.error("AppResHelper", "[DIMENSION PX OFFSET] res id(" + uid + ") not found!", false);
            return -1;
        }
    }

    
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    
    public static int getColor(int uid) {
        return ContextCompat.getColor(CCGRoomSDKMgr.mContext, uid);
    }

    
    /**
     * Both catch branches return null, so callers must null-check the result rather than expect an
     * empty array.
     */
    public static String[] getStringArray(int uid) {
        try {
            return CCGRoomSDKMgr.mContext.getResources().getStringArray(uid);
        } catch (Resources.NotFoundException e) {
            Log.error("AppResHelper", "[ARRAY] res id(" + uid + ") not found!", false);
            return null;
        } catch (Exception e) {
            Log.error("AppResHelper", "[ARRAY] res id(" + uid + ") exception ==>" + e.getMessage(), false);
            return null;
        }
    }

    
    /**
     * The null check must come first, because getRealMetrics returns null for a null activity. The
     * call would otherwise throw.
     */
    public static int getActivityHeight(Activity activity) {
        return activity != null ? getRealMetrics(activity).heightPixels : 0;
    }
   
    public static Bitmap getBitmap(int uid) {
        return BitmapFactory.decodeResource(CCGRoomSDKMgr.mContext.getResources(), uid);
    }

    
    /**
     * Searches only the package of the SDK context. A name that isn't found makes
     * Resources.getIdentifier return 0, not -1; -1 comes only from an exception.
     */
    public static int getIdentifier(String name, String defType) {
        try {
            return CCGRoomSDKMgr.mContext.getResources().getIdentifier(name, defType, CCGRoomSDKMgr.mContext.getPackageName());
        } catch (Exception e) {
            Log.error("AppResHelper", "[IDENTIFIER] identifier name(" + name + ") defType(" + defType + ") not found!", false);
            return -1;
        }
    }

    
    /**
     * formatArgs go to Resources.getString, so a format mismatch lands in the generic catch. Every
     * failure returns "", never null.
     */
    public static String getString(int uid, Object... formatArgs) {
        try {
            return CCGRoomSDKMgr.mContext.getResources().getString(uid, formatArgs);
        } catch (Resources.NotFoundException e) {
            Log.error("AppResHelper", "[STR] res id(" + uid + ") not found!", false);
        } catch (Exception e) {
            Log.error("AppResHelper", "[STR] res id(" + uid + ") exception ==>" + e.getMessage(), false);
        }

        return "";
    }
}
