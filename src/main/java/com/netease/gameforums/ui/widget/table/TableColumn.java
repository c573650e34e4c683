/*
 * Describes one table column: a header and a list of cells, each a text paired with a CellStyle
 * and filled through chained calls. Both add methods replace a null style with the shared
 * defaultStyle.
 */
package com.netease.gameforums.ui.widget.table;

import android.util.Pair;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.UIHelper;

import app.res.ids.generated.values.color;

import java.util.ArrayList;
import java.util.List;

public class TableColumn {
    public Pair<CharSequence, CellStyle> header;
    public List<Pair<CharSequence, CellStyle>> cells;

    /**
     * A single shared instance, so changing it through its setters changes every cell and header
     * that uses the default.
     */
    static CellStyle defaultStyle = new CellStyle();
    /**
     * ColumnView uses this in place of a missing header, so the column still has a first row.
     */
    static Pair<CharSequence, CellStyle> emptyHeader = Pair.create("", defaultStyle);

    public TableColumn addCell(CharSequence text, @Nullable CellStyle style){
        // The cell list stays null until the first cell is added.
        if(cells == null) cells = new ArrayList<>();
        if(style == null) style = defaultStyle;
        cells.add(Pair.create(text, style));
        return this;
    }

    public TableColumn setHeader(CharSequence text, @Nullable CellStyle style){
        header = Pair.create(text, style == null ? defaultStyle : style);
        return this;
    }

    /**
     * A mutable per-cell style whose setters return the style itself, so calls can be chained.
     */
    public static class CellStyle{
        //color
        public int textColor = UIHelper.getColor(color.text_black2_60);
        //text size
        public int textSize = 12;
        //gravity
        public int gravity = Gravity.CENTER;

        /**
         * These paddings are set on the cell's TextView; ColumnView also adds the largest left and
         * right values in a column to that column's width.
         */
        public int paddingLeft = UIHelper.DP12;
        public int paddingTop = UIHelper.DP6;
        public int paddingRight = UIHelper.DP12;
        public int paddingBottom = UIHelper.DP6;

        public CellStyle setTextColor(int color){
            this.textColor = color;
            return this;
        }

        public CellStyle setTextSize(int size){
            this.textSize = size;
            return this;
        }
    }
}
