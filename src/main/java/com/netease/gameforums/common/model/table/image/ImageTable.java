/*
 * Describes a table of image records with two text columns: a primary key holding the image URL
 * and a second URL column. onTableCreate declares both columns. getPrimaryValue and intoTable both
 * read imageUrl, so the key reported and the URL written are always the same value.
 */
package com.netease.gameforums.common.model.table.image;

import app.db.table.ColumnDef;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.table.NETable;

import java.util.List;

/**
 * Images keyed by their URL, so one row exists per distinct image URL.
 */
public class ImageTable implements NETable {
    public static final String TABLE_NAME = "IMAGE";
    public static final String TAB_URL = "image_url";
    /**
     * Second URL column stored alongside the primary image URL.
     */
    public static final String TAB_FP = "image_fp_url";
    public String imageUrl;
    public String imageFPUrl;

    @Override
    public String getPrimaryColumnName() {
        return TAB_URL;
    }

    @Override
    public void onTableCreate(@NonNull List<ColumnDef> defs) {
        ColumnDef column = new ColumnDef();
        column.setName(TAB_URL);
        column.setPrimaryKey(true);
        column.setType(String.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TAB_FP);
        column.setType(String.class);
        defs.add(column);
    }

    @Override
    public String[] getPrimaryValue() {
        // The key array has exactly one element, the imageUrl field unchanged, so two objects with
        // equal URLs report the same key.
        return new String[]{imageUrl};
    }

    @Override
    public void intoTable(@NonNull ContentValues values) {
        // Both fields are put on every save, so a null imageFPUrl is written as a null value
        // rather than left out.
        values.put(TAB_URL, imageUrl);
        values.put(TAB_FP, imageFPUrl);
    }

}
