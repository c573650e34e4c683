package com.netease.gameforums.baselib.other.unsafe;

import java.lang.reflect.Field;

/**
 * 不经构造方法创建实例（sun.misc.Unsafe.allocateInstance），失败时退回无参构造
 */
public enum NeUnSafe {
    INSTANCE;

    private Object unsafe;

    @SuppressWarnings("unchecked")
    public <T> T newInstance(Class<T> tClass) {
        try {
            if (unsafe == null) {
                Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                field.setAccessible(true);
                unsafe = field.get(null);
            }
            return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, tClass);
        } catch (Exception e) {
            try {
                return tClass.newInstance();
            } catch (Exception e1) {
                throw new IllegalStateException("can not create " + tClass, e1);
            }
        }
    }
}
