/*
 * Describes the SECURITY table as one text column, DEV_ID, which is its primary key; the devId
 * field is both the key and the only stored value.
 */
package com.netease.gameforums.common.model.table;

import app.db.table.ColumnDef;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import java.util.List;

public class SecurityTable implements NETable {
    public static final String TABLE_NAME = "SECURITY";
    public static final String TABLE_ID = "DEV_ID";

    public String devId;

    @Override
    public String[] getPrimaryValue() {
        // Single value matching the one primary column, DEV_ID.
        return new String[]{devId};
    }

    @Override
    public void intoTable(@NonNull ContentValues contentValues) {
        // Uses the same column name that onTableCreate defines.
        contentValues.put(TABLE_ID, devId);
    }

    @Override
    public void onTableCreate(@NonNull List<ColumnDef> columnList) {
        ColumnDef columnDef = new ColumnDef();
        columnDef.setType(String.class);
        columnDef.setName(TABLE_ID);
        columnDef.setPrimaryKey(true);
        columnList.add(columnDef);
    }

    @Override
    public String getPrimaryColumnName() {
        return TABLE_ID;
    }

    @Override
    public boolean isUpdate() {
        return false;
    }

    /**
     * Delegates to the shared default, which does nothing.
     */
    @Override
    public void onRowKeyUpdate(long rowId) {
        NETableDefaultsKt.onRowKeyUpdate(this, rowId);
    }
}
