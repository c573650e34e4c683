/*
 * Makes the view shown while a list row is dragged: a bitmap snapshot of that row inside a single
 * reused ImageView with a solid background. createFloatView and destroyFloatView must come in
 * pairs, since the second recycles the bitmap made by the first. onDragFloatView does nothing
 * here; subclasses override it to follow the float.
 */
package com.netease.cc.widget.dragsortlistview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class SimpleFloatViewManager implements DragSortListView.FloatViewManager {
    private ListView listView;

    private Bitmap floatBitmap;

    private ImageView floatView;

    private int floatBackgroundColor = Color.BLACK;

    public SimpleFloatViewManager(ListView lv) {
        listView = lv;
    }

    @Override
    public View createFloatView(int position) {
        // position excludes headers, so headers are added back and the first visible position
        // subtracted to find the child.
        View v = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        // Returns null when the row is not on screen.
        if (v == null) {
            return null;
        }
        // Unpresses the row first so the snapshot does not show a pressed state.
        v.setPressed(false);
        // 用列表项的绘制缓存生成浮动视图的截图
        v.setDrawingCacheEnabled(true);
        // The bitmap is built from the drawing cache before the cache is turned off on the next
        // line.
        floatBitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        // One ImageView is reused across drags; only its bitmap and size change.
        if (floatView == null) {
            floatView = new ImageView(listView.getContext());
        }
        floatView.setBackgroundColor(floatBackgroundColor);
        floatView.setPadding(0, 0, 0, 0);
        floatView.setImageBitmap(floatBitmap);
        // Sized to match the row so the float covers it exactly.
        floatView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));

        return floatView;
    }

    public void setFloatBackgroundColor(int color) {
        floatBackgroundColor = color;
    }

    @Override
    public void destroyFloatView(View floatView) {
        // Must follow a successful createFloatView, because floatBitmap is recycled and then set
        // to null here.
        ImageView imageView = (ImageView) floatView;
        imageView.setImageDrawable(null);
        floatBitmap.recycle();
        floatBitmap = null;
    }

    @Override
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
    }
}
