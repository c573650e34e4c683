package com.netease.gameforums.baselib.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;

/**
 * 常用的集合、类型与系统工具
 */
public class ToolUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static <T> int sizeOf(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean indexIn(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static <T> boolean indexIn(T[] array, int index) {
        return array != null && index >= 0 && index < array.length;
    }

    /**
     * 下标越界或取到 null 时返回默认值
     */
    @SuppressWarnings("unchecked")
    public static <T> T safeGet(List<?> list, int index, T defValue) {
        if (!indexIn(list, index)) {
            return defValue;
        }
        Object value = list.get(index);
        return value == null ? defValue : (T) value;
    }

    public static <T> T safeGet(T[] array, int index, T defValue) {
        return indexIn(array, index) && array[index] != null ? array[index] : defValue;
    }

    public static <T> T safeGetFirst(List<?> list, T defValue) {
        return safeGet(list, 0, defValue);
    }

    public static <T> T safeGetLast(List<?> list, T defValue) {
        return safeGet(list, sizeOf(list) - 1, defValue);
    }

    public static <T> T cast(Object value, Class<T> tClass) {
        return cast(value, tClass, null);
    }

    /**
     * 类型不符时返回默认值
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value, Class<T> tClass, T defValue) {
        if (value == null) {
            return defValue;
        }
        if (tClass.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number && Number.class.isAssignableFrom(tClass)) {
            Number number = (Number) value;
            if (tClass == Integer.class) return (T) Integer.valueOf(number.intValue());
            if (tClass == Long.class) return (T) Long.valueOf(number.longValue());
            if (tClass == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (tClass == Float.class) return (T) Float.valueOf(number.floatValue());
        }
        return defValue;
    }

    public static boolean isPrimitiveEquals(Class<?> tClass) {
        return tClass != null && tClass.isPrimitive();
    }

    public static <T extends Comparable<? super T>> void safeSort(List<T> list) {
        safeSort(list, null);
    }

    public static <T> void safeSort(List<T> list, Comparator<? super T> comparator) {
        if (sizeOf(list) > 1) {
            Collections.sort(list, comparator);
        }
    }

    /**
     * 取前 count 个元素
     */
    public static <T> List<T> subList(List<T> list, int count) {
        if (list == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    public interface KeySelector<T, K> {
        K keyOf(T t);
    }

    /**
     * 按 key 分组，保持首次出现的顺序
     */
    public static <T, K> List<List<T>> group(List<T> list, KeySelector<T, K> selector) {
        Map<K, List<T>> groups = new LinkedHashMap<>();
        if (list != null) {
            for (T t : list) {
                K key = selector.keyOf(t);
                List<T> items = groups.get(key);
                if (items == null) {
                    groups.put(key, items = new ArrayList<>());
                }
                items.add(t);
            }
        }
        return new ArrayList<>(groups.values());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean openInSystemBroswer(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getDataFromClipboard() {
        ClipboardManager cm = (ClipboardManager) AppContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
