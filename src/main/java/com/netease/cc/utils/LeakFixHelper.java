/*
 * Uses reflection to null out references that system objects keep to a given context. In the
 * InputMethodManager it clears every field that holds a View belonging to that context. On devices
 * whose manufacturer is "HUAWEI" it also clears the mContext of a static GestureBoostManager
 * instance. Failures are caught and logged, so callers see no exception.
 */
package com.netease.cc.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class LeakFixHelper {
    public static void fixMemoryLeaks(Context context) {
        fixInputMethodManagerLeak(context);
        fixHuaweiMemoryLeak();
    }

    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Any reflection failure ends the whole scan at that field, and fields already nulled stay
        // nulled.
        try {
            Field[] arr = imm.getClass().getDeclaredFields();
            if (arr == null) {
                return;
            }

            for (int i = 0; i < arr.length; i++) {
                Field f = arr[i];
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                Object obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Contexts are matched by identity, so views from any other context are left
                    // alone. Only fields whose current value is a View are examined.
                    if (v_get.getContext() == context) {
                        f.set(imm, null);
                        Log.d("LeakFixHelper", "fixInputMethodManagerLeak set null v_get=" + v_get + " field: " + f + " dest_context=" + context);
                    } else {
                        Log.d("LeakFixHelper", "fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext() + " field: " + f + " dest_context=" + context);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void fixHuaweiMemoryLeak() {
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            return;
        }

        // Clears the context held by the static GestureBoostManager instance on Huawei devices
        try {
            // If the class or either field is absent, the lookup throws, and the catch logs it at
            // debug level and changes nothing.
            Class gestureBoostManager = Class.forName("android.gestureboost.GestureBoostManager");
            Field field = gestureBoostManager.getDeclaredField("sGestureBoostManager");
            field.setAccessible(true);
            // The field is static, so the receiver passed to get is ignored.
            Object obj = field.get(gestureBoostManager);
            Field mContextFiled = gestureBoostManager.getDeclaredField("mContext");
            mContextFiled.setAccessible(true);
            Object context = mContextFiled.get(obj);
            if (context != null) {
                mContextFiled.set(obj, null);
                Log.i("LeakFixHelper", "fixHuaWeiMemoryLeak done");
            }
        } catch (Throwable e) {
            Log.d("LeakFixHelper", "fixHuaWeiMemoryLeak exception");
        }
    }
}
