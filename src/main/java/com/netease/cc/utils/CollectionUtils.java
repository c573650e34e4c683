/*
 * Null-safe emptiness checks that treat a null collection the same as an empty one.
 */
package com.netease.cc.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(List<?> list) {
        // The cast selects the Collection overload instead of recursing into this one.
        return isEmpty((Collection<?>) list);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
