/*
 * Feeds an ExpandableListView from a list of groups of area-code entries. Each group becomes a
 * header that shows its first entry's index letter, or the recently used string when that letter
 * is "+". Each entry becomes a row with the area name, the code prefixed by "+", and a divider
 * hidden on the group's last row. Tapping a row hands its model to the listener set through
 * setOnAreaClickListener. The adapter reads the list passed to its constructor on every call, so
 * header and row views assume each group holds at least one entry.
 */
package com.netease.ccgroomsdk.activity.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;

import java.util.List;

/**
 * 国际电话区号选择adapter
 *
 */
public class CTCodeAreaAdapter extends BaseExpandableListAdapter {

    /**
     * The outer list holds the groups in display order and each inner list holds that group's
     * rows; a null outer list gives a group count of zero.
     */
    private List<List<CTCodeModel>> groups;
    private Context context;
    private OnAreaClickListener listener;

    public CTCodeAreaAdapter(Context context, List<List<CTCodeModel>> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnAreaClickListener(OnAreaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getChild(final int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflated rows keep their ViewHolder in the view tag, so the findViewById lookups run
        // once per inflated row and not on every bind.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ccgroomsdk__list_item_ctcode_select_area, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CTCodeModel model = groups.get(groupPosition).get(childPosition);
        // Hiding the divider on the last child keeps a line from sitting directly above the next
        // group's header.
        holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        holder.areaView.setText(model.cnm);
        String nums = "+" + model.num;
        holder.codeView.setText(nums);
        // A fresh click listener is set on every bind because a recycled row would otherwise still
        // report the model it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAreaClick(model);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (groups.get(groupPosition) == null ? 0 : groups.get(groupPosition).size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView indexView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ccgroomsdk__list_item_ctcode_select_index, null);
            indexView = (TextView) convertView.findViewById(R.id.ccgroomsdk__ctcode_index);
            convertView.setTag(indexView);
        } else {
            indexView = (TextView) convertView.getTag();
        }
        // The header text comes from the group's first entry; SelectCTCodeActivity gives its
        // recent entries the letter "+", which is mapped to the string resource below.
        String index = groups.get(groupPosition).get(0).indexLetter;
        if (TextUtils.equals(index, "+")) {
            String st = AppResHelper.getString(R.string.ccgroomsdk__txt_recently_used, new Object[0]);
            indexView.setText(st);
        } else {
            indexView.setText(index);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnAreaClickListener {
        void onAreaClick(CTCodeModel model);
    }

    /**
     * Caches the three child views of one row layout so that binding only sets text and
     * visibility.
     */
    public class ViewHolder {
        TextView areaView;
        TextView codeView;
        View divider;

        public void bindViews(View root) {
            areaView = root.findViewById(R.id.ccgroomsdk__ctcode_area);
            codeView = root.findViewById(R.id.ccgroomsdk__ctcode_code);
            divider = root.findViewById(R.id.ccgroomsdk__ctcode_area_divider);
        }
    }
}
