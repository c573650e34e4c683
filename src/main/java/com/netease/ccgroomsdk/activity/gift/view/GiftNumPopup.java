/*
 * Shows a list of preset gift counts in a popup above an anchor view, with the list adapter
 * holding the counts, labels and current selection. initView runs from the base constructor and
 * creates the adapter, so every later method can use it without a null check. setCallback hands
 * the result listener to both the base field and the adapter. showAtView sizes the window from the
 * adapter's item count and the style/top flag before showing it.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.adapter.GiftNumberAdapter;
import com.netease.ccgroomsdk.activity.gift.callback.GiftResultListener;

/**
 * 送礼数量选择弹框
 */
public class GiftNumPopup extends GiftPopupBase {

    /**
     * Must stay without an initializer: initView assigns it during the super constructor, and a
     * field initializer would run afterwards and set it back to null.
     */
    private GiftNumberAdapter adapter;

    public GiftNumPopup(Context context, int style, int defaultNum) {
        super(context, style);
        // The adapter is created by initView during the super constructor, so it already exists
        // here. defaultNum is a gift count, like the counts the adapter lists.
        if (adapter != null) {
            adapter.setSelectedCount(defaultNum);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__layout_gift_num, null);
        ListView listView = view.findViewById(R.id.ccgroomsdk__listview_gift_num);
        adapter = new GiftNumberAdapter(context);
        listView.setAdapter(adapter);

        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setCallback(GiftResultListener callback) {
        this.callback = callback;
        adapter.setListener(callback);
    }

    public void setData(int[] data, String[] labels) {
        adapter.setNumbers(data, labels);
    }

    public void setSelected(int count) {
        adapter.setSelectedCount(count);
    }

    /**
     * 在锚点视图上方显示弹框
     *
     * @param anchor 锚点视图
     */
    @SuppressLint("RtlHardcoded")
    public void showAtView(View anchor, boolean top){
        if (anchor == null) {
            return;
        }
        // Style 1 or top gives a 10 dp margin, anything else 50 dp; w and x below extend the popup
        // by this margin past each side of the anchor.
        int margin = DensityUtil.dpToPx(context, style == 1 || top ? 10 : 50);
        int w = anchor.getWidth() + margin * 2;
        // 27 dp fixed plus 45.5 dp per adapter item; at density 2 with 3 items this is 54 + 3 × 91
        // = 327 px.
        int h = DensityUtil.dpToPx(context, 27.0f) + adapter.getCount() * DensityUtil.dpToPx(context, 45.5f);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] - margin;
        // Raises the window by its full height, then lowers it by 10 or 29 dp under the same
        // condition as the margin, so its bottom overlaps the anchor's top by that amount.
        int y = location[1] - h + DensityUtil.dpToPx(context, style == 1 || top ? 10 : 29);
        // Caps only the window height, not y, at the screen height minus the anchor height plus
        // the same offset; a 1920 px screen, 100 px anchor and 20 px offset cap it at 1840 px.
        int maxH = Math.min(h,AppResHelper.getScreenHeight() - anchor.getHeight() + DensityUtil.dpToPx(context, style == 1 || top ? 10 : 29));
        setWidth(w);
        setHeight(maxH);
        showAtLocation(anchor,Gravity.NO_GRAVITY,x,y);
    }

}
