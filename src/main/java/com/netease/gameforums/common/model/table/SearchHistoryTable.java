/*
 * Describes the SearchHistory table as a single text column, search_key, which is also the primary
 * key, so each search string is a whole row.
 */
package com.netease.gameforums.common.model.table;

import app.db.table.ColumnDef;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import java.util.List;

public class SearchHistoryTable implements NETable {
    public static final String TABLE_NAME = "SearchHistory";
    public static final String TABLE_KEY = "search_key";

    public String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public String[] getPrimaryValue() {
        // One-element array matching the single primary column that getPrimaryColumnName names.
        return new String[]{searchKey};
    }

    @Override
    public void intoTable(@NonNull ContentValues contentValues) {
        // Written under the same name the column is created with in onTableCreate.
        contentValues.put(TABLE_KEY, searchKey);
    }

    @Override
    public void onTableCreate(@NonNull List<ColumnDef> columnList) {
        // Only one column is added, so the key string is all a row holds.
        ColumnDef columnDef = new ColumnDef();
        columnDef.setType(String.class);
        columnDef.setPrimaryKey(true);
        columnDef.setName(TABLE_KEY);
        columnList.add(columnDef);
    }

    @Override
    public String getPrimaryColumnName() {
        return TABLE_KEY;
    }

    /**
     * Gives the same result as the interface default.
     */
    @Override
    public boolean isUpdate() {
        return false;
    }

    @Override
    public void onRowKeyUpdate(long rowId) {
        NETableDefaultsKt.onRowKeyUpdate(this, rowId);
    }
}
