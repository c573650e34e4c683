/*
 * Lists gift quantity choices for a ListView. setNumbers builds one row per preset number, each
 * with an optional meaning text, and always appends a final row labelled "自定义" (custom). Rows
 * whose enabled flag is false use the number layout with a check icon; enabled rows use a second
 * layout. A click records the row's count in selectedCount and refreshes, then either asks the
 * listener for the number input popup (enabled rows) or reports the count and text. Clicks do
 * nothing until a listener is set.
 */
package com.netease.ccgroomsdk.activity.gift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.ViewHolder;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.callback.GiftResultListener;
import com.netease.ccgroomsdk.activity.gift.model.GiftNotice;

import java.util.ArrayList;
import java.util.List;

public class GiftNumberAdapter extends BaseAdapter {

    private Context context;
    private List<GiftNotice> items;
    private GiftResultListener listener;
    /**
     * Holds a gift count, not a list index; -1 means nothing chosen.
     */
    private int selectedCount = -1;

    public GiftNumberAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Not range-checked; an invalid position throws from the list.
     */
    public GiftNotice getNumModel(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getNumModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types so the ListView only hands back a convertView built from the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getNumModel(position).enabled ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final GiftNotice model = items.get(position);
        ViewHolder holder;
        // Enabled rows get only their layout and click handler; no count or text is bound.
        if (type == 1) {
            holder = ViewHolder.obtain(context, convertView, parent, R.layout.ccgroomsdk__list_item_gift_num_other);
        } else {
            holder = ViewHolder.obtain(context, convertView, parent, R.layout.ccgroomsdk__list_item_gift_num);
            holder.setText(R.id.tv_num, String.valueOf(model.count));
            // Compares counts, not positions, so every row whose count equals selectedCount shows
            // the icon.
            holder.setVisible(R.id.img_num_icon, selectedCount == model.count);
            if (StringUtils.isNotEmpty(model.text)) {
                holder.setText(R.id.tv_num_mean, model.text);
                holder.setVisible(R.id.tv_num_mean, true);
            } else {
                holder.setVisible(R.id.tv_num_mean, false);
            }
        }
        // Reassigned on every getView, so a recycled view never keeps the handler of the row it
        // showed before.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Stored and redrawn before the callback fires, so the check icon is already
                    // updated when the listener reacts.
                    selectedCount = model.count;
                    notifyDataSetChanged();
                    if (model.enabled) {
                        listener.showNumberInputPopup();
                    } else {
                        listener.onResult(false, model.count, model.text);
                    }
                }
            }
        });
        return holder.getItemView();
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
        notifyDataSetChanged();
    }

    /**
     * Missing or short texts become empty strings; for example numbers {1, 10} with texts {"a"}
     * give meanings "a" and "". A null or empty numbers array leaves only the custom row.
     */
    public void setNumbers(int[] numbers, String[] texts) {
        items.clear();
        if (numbers != null && numbers.length > 0) {
            int textCount = texts == null ? 0 : texts.length;
            for (int i = 0; i < numbers.length; i++) {
                String mean = i < textCount ? texts[i] : "";
                items.add(new GiftNotice(-1, numbers[i], mean));
            }
        }
        // Always added last, so the list is never empty after setNumbers.
        items.add(new GiftNotice(true, -1, 0, "自定义"));
        notifyDataSetChanged();
    }

    public void setListener(GiftResultListener listener) {
        this.listener = listener;
    }
}
