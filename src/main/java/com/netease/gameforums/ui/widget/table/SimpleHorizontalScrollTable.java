/*
 * Builds a static table from TableColumn objects. setColumnDatas copies the list and calls
 * rebuildTable, which drops the previous views and creates one ColumnView per column. The first
 * column goes directly into this horizontal layout. The remaining columns sit side by side in a
 * reused ColumnContainer, which is added directly or, when the first column is fixed, wrapped in a
 * HorizontalScrollView so only those columns scroll. Each ColumnView stacks one TextView per
 * header and cell, sharing one width taken from its widest text plus paddings and the fixed row
 * height, and onDraw draws divider lines at the row boundaries of the first column.
 */
package com.netease.gameforums.ui.widget.table;

import app.res.ids.ResourceStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持一次性加载
 */
public class SimpleHorizontalScrollTable extends LinearLayout {
    /**
     * 布局的行高度
     */
    int rowHeight;

    /**
     * 分割线宽度
     */
    int dividerHeight;
    /**
     * 分割线颜色
     */
    int dividerColor;

    /**
     * 列与列之间的padding
     */
    int columnPadding;
    /**
     * 首列是否固定，默认true, 当为true的时候可以有横向滚动
     */
    boolean fixedFirstColumn = true;

    /**
     * 所有列的标题和内容
     */
    List<TableColumn> columns;

    /**
     * 画分割线的画笔
     */
    Paint dividerPaint;
    /**
     * 内容列放这里面
     */
    ColumnContainer columnContainer;
    /**
     * 如果不固定首列，内容列和首列放到同一个水平布局里面(即本控件自身 this)就行了; 如果固定首列，把内容列放在这个控件中
     */
    HorizontalScrollView scrollView;

    public SimpleHorizontalScrollTable(@NonNull Context context) {
        this(context, null);
    }

    public SimpleHorizontalScrollTable(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHorizontalScrollTable(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A ViewGroup skips onDraw by default; the dividers are drawn there, so drawing must be
        // enabled.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        initAttributes(context, attrs);
    }

    /**
     * Reads the styleable attributes, with defaults of no column padding, a 50 dp row height, a
     * zero divider width and a fixed first column. It also creates the single ColumnContainer that
     * every rebuild reuses.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        columns = new ArrayList<>();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.SimpleHorizontalScrollTable);
        columnPadding = typedArray.getDimensionPixelSize(ResourceStyleable.SimpleHorizontalScrollTable_table_column_padding, 0);
        rowHeight = typedArray.getDimensionPixelSize(ResourceStyleable.SimpleHorizontalScrollTable_table_rows_height, UIHelper.dip2px(50f));
        dividerHeight = typedArray.getDimensionPixelSize(ResourceStyleable.SimpleHorizontalScrollTable_table_divider_height, 0);
        dividerColor = typedArray.getColor(ResourceStyleable.SimpleHorizontalScrollTable_table_divider_color, Color.parseColor("#FFE1E3E6"));
        fixedFirstColumn = typedArray.getBoolean(ResourceStyleable.SimpleHorizontalScrollTable_table_fixed_first_column, true);
        typedArray.recycle();

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);

        columnContainer = new ColumnContainer(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dividerPaint.setColor(dividerColor);
        // A divider height of 0, the default, is a zero stroke width, which Android draws as a
        // one-pixel hairline.
        dividerPaint.setStrokeWidth(dividerHeight);
        // Lines span the full inner width, from the left padding to the right padding, across both
        // the first column and the content columns.
        int startX = getPaddingLeft(), endX = getWidth() - getPaddingRight(), y;

        // After a rebuild the first child is the first column; with no columns there is no child,
        // the check fails and nothing is drawn.
        View leftColumn = getChildAt(0);
        if(leftColumn instanceof ViewGroup){
            int index = 0;
            ViewGroup col = (ViewGroup) leftColumn;
            // Stops before the last cell, so lines fall between rows and none is drawn under the
            // final row; y is each cell's bottom within that column.
            while (index < col.getChildCount() - 1){
                y = col.getChildAt(index).getBottom();
                canvas.drawLine(startX, y, endX, y, dividerPaint);
                ++index;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the children first. The size is then replaced by the sum of
        // their widths and the tallest height, e.g. a first column of 120 and a scroll view of 300
        // give a width of 420, with no padding added.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount(), width = 0, maxHeight = 0;
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            width += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, maxHeight);
    }

    /**
     * 添加所有数据
     */
    public void setColumnDatas(List<TableColumn> columns){
        // The caller's list is copied into the field, so later changes to it do not alter the
        // table until the next call.
        this.columns.clear();
        if(!ToolUtil.isEmpty(columns)) this.columns.addAll(columns);
        rebuildTable();
    }

    /**
     * 重新布局
     */
    private void rebuildTable(){
        // With no columns, every view is removed and nothing is rebuilt.
        if(ToolUtil.isEmpty(columns)) {
            removeAllViews();
            return;
        }
        // columnContainer and scrollView are kept across rebuilds, and a view that still has a
        // parent cannot be added again, so both are detached before being re-added.
        if(scrollView != null) scrollView.removeAllViewsInLayout();
        columnContainer.removeAllViewsInLayout();
        removeAllViewsInLayout();
        //第一列
        TableColumn firstColumn = columns.get(0);
        ColumnView firstColumnView = new ColumnView(getContext());
        // The first column always sits directly in this layout, outside any scroll view.
        firstColumnView.fillColumn(firstColumn);
        addViewInLayout(firstColumnView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);

        //构建内部
        for(int i = 1; i < columns.size(); ++i){
            // The remaining columns are added in list order, side by side in the container.
            columnContainer.addColumn(columns.get(i));
        }
        // Without a fixed first column, the container sits next to the first column and nothing
        // scrolls. Otherwise it goes into the HorizontalScrollView, created once and reused, so
        // only the content columns scroll.
        if(!fixedFirstColumn) {
            addViewInLayout(columnContainer, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        } else{
            if(scrollView == null) scrollView = new HorizontalScrollView(getContext());
            scrollView.addView(columnContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addViewInLayout(scrollView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        // The InLayout add and remove calls do not request a layout themselves, so one request is
        // made after all views are in place.
        requestLayout();
    }

    /**
     * 用来装内容列的容器
     */
    class ColumnContainer extends LinearLayout {
        public ColumnContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * Builds one ColumnView for the column and appends it without a layout request;
         * rebuildTable makes that request afterwards.
         */
        void addColumn(TableColumn column){
            ColumnView columnView = new ColumnView(getContext());
            columnView.fillColumn(column);
            addViewInLayout(columnView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
    }

    /**
     * 单列表
     */
    class ColumnView extends LinearLayout {
        public ColumnView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * Replaces the column's views with one TextView for the header followed by one per cell,
         * all given the same size.
         */
        void fillColumn(TableColumn column){
            // A null column leaves the existing views untouched.
            if(column == null) return;
            removeAllViewsInLayout();
            List<TextView> texts = new ArrayList<>();
            Pair<CharSequence, TableColumn.CellStyle> p;
            TextView tmp;
            //默认宽度：这一列中单元格的最宽者
            float width;
            int paddingLeft, paddingRight;
            //header如果为空，添加一个空的
            if(column.header == null){
                // A missing header still takes a row, so columns without headers stay aligned with
                // those that have one.
                p = TableColumn.emptyHeader;
            } else{
                p = column.header;
            }
            tmp = createCellView(p);
            width = measureTextWidth(tmp, p.first);
            paddingLeft = p.second.paddingLeft;
            paddingRight = p.second.paddingRight;
            texts.add(tmp);

            if(!ToolUtil.isEmpty(column.cells)){
                for(Pair<CharSequence, TableColumn.CellStyle> pair : column.cells){
                    TextView cellView = createCellView(pair);
                    // 单元格文字按自身的画笔测量
                    width = Math.max(width, measureTextWidth(cellView, pair.first));
                    paddingLeft = Math.max(paddingLeft, pair.second.paddingLeft);
                    paddingRight = Math.max(paddingRight, pair.second.paddingRight);
                    texts.add(cellView);
                }
            }
            // For example, a column padding of 4, a widest text of 90 and largest paddings of 12
            // and 12 give 8 + 90 + 24 = 122; every row is rowHeight tall.
            LayoutParams layoutParams = new LayoutParams(columnPadding * 2 + Math.round(width) + paddingLeft + paddingRight, rowHeight);
            for (TextView t : texts){
                // Every TextView gets the same LayoutParams instance, so all cells in the column
                // share one width and height.
                addViewInLayout(t, -1, layoutParams, true);
            }
            requestLayout();
        }

        float measureTextWidth(TextView textView, CharSequence text){
            // String.valueOf turns a null text into the four characters "null", which are then
            // measured.
            return textView.getPaint().measureText(String.valueOf(text));
        }

        TextView createCellView(@NonNull Pair<CharSequence, TableColumn.CellStyle> cellStyle){
            // A null style falls back to TableColumn.defaultStyle, the same fallback TableColumn
            // applies.
            TableColumn.CellStyle style = cellStyle.second == null ? TableColumn.defaultStyle : cellStyle.second;
            TextView textView = new TextView(getContext());
            textView.setTextColor(style.textColor);
            // TextView.setTextSize(float) treats the value as sp.
            textView.setTextSize(style.textSize);
            textView.setGravity(style.gravity);
            textView.setPadding(style.paddingLeft, style.paddingTop, style.paddingRight, style.paddingBottom);

            textView.setText(cellStyle.first);
            return textView;
        }
    }

}
