/*
 * Default bodies for NETable: isUpdate returns false and onRowKeyUpdate does nothing.
 */
package com.netease.gameforums.common.model.table;

public final class NETableDefaultsKt {

    public static boolean isUpdate(NETable $this) {
        return false;
    }

    public static void onRowKeyUpdate(NETable $this, long index) {
    }

}
