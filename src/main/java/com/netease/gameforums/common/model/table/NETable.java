/*
 * Contract a row type fulfils for the table helper: it declares its columns, writes its values
 * into ContentValues, and names its primary column and its key values.
 */
package com.netease.gameforums.common.model.table;

import app.db.table.ColumnDef;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import java.util.List;

public interface NETable {
    String[] getPrimaryValue();

    void intoTable(@NonNull ContentValues contentValues);

    void onTableCreate(@NonNull List<ColumnDef> columnList);


    String getPrimaryColumnName();

    default boolean isUpdate() {
        return NETableDefaultsKt.isUpdate(this);
    }

    default void onRowKeyUpdate(long rowId) {
        NETableDefaultsKt.onRowKeyUpdate(this, rowId);
    }
}
