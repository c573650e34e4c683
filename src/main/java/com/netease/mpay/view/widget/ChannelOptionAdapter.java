/*
 * Feeds a list of selectable channel options into an AdapterView by binding each OptionItem's
 * OptionInfo to a recycled row layout. getView picks the enabled or disabled logo and loads it
 * through ImageLoader under the adapter's imageTag. It then sets the title color, new tag,
 * disabled tip, description and arrow from the enabled flag. Only enabled rows get a click
 * listener. A click hides the new tag, clears showNewTag on the row's OptionInfo so later rebinds
 * keep it hidden, and passes the item's data to the OptionSelectListener.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.imageloader.ImageLoader;
import com.netease.mpay.imageloader.ImageRequest;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public class ChannelOptionAdapter extends BaseAdapter {

    /**
     * Receives the selected row's data; showNew is whether the new tag was visible when the row
     * was bound, before the click cleared it.
     */
    public interface OptionSelectListener<BusinessData> {
        void onSelected(boolean showNew, BusinessData data);
    }

    /**
     * Display state of one row; showNewTag is changed by getView's click handler, so the same
     * instance must stay in the list for that change to survive a rebind.
     */
    public static class OptionInfo {

        String title;
        boolean enabled;
        String logoUrl;
        String disabledLogoUrl;
        /**
         * Passed to ImageRequest.setErrorResId, so it serves as the resource shown when the logo
         * request fails.
         */
        int iconType;
        boolean showNewTag;
        String description;
        /**
         * Shown only while enabled is false and the text is non-empty.
         */
        String disabledTip;

        public OptionInfo(String title, boolean enabled, String logoUrl, String disabledLogoUrl, int iconType, boolean showNewTag, String description, String disabledTip) {
            this.title = title;
            this.enabled = enabled;
            this.logoUrl = logoUrl;
            this.disabledLogoUrl = disabledLogoUrl;
            this.iconType = iconType;
            this.showNewTag = showNewTag;
            this.description = description;
            this.disabledTip = disabledTip;
        }
    }

    /**
     * Pairs a row's OptionInfo with a payload that is handed back unchanged to the listener on
     * click.
     */
    public static class OptionItem<BusinessData> {

        OptionInfo info;
        BusinessData data;

        public OptionItem(OptionInfo info, BusinessData data) {
            this.info = info;
            this.data = data;
        }
    }

    /**
     * Rows in display order; getCount treats null as an empty list, so no rows are requested then.
     */
    protected ArrayList<OptionItem> options;
    protected Context context;
    protected OptionSelectListener listener;
    protected int mode;

    private String imageTag;
    /**
     * Square target size in pixels for every logo request, read once from the ic_22 dimension.
     */
    private int iconSize;

    public ChannelOptionAdapter(Context context, String imageTag, int mode, ArrayList<OptionItem> options, OptionSelectListener listener) {
        this.context = context;
        this.imageTag = imageTag;
        this.mode = mode;
        this.options = options;
        this.listener = listener;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__ic_22);
    }

    @Override
    public int getCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < options.size() ? options.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row's place in the list rather than
        // the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured at bind time and final, so the click handler reports the tag state as drawn,
        // even after it clears showNewTag.
        final boolean showNew;
        // Reuses the recycled row when one is supplied; every child view below is reset on each
        // bind so nothing carries over from the position it showed before.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.netease_mpay__user_center_entry_option, parent, false);
        }
        ImageView logo = (ImageView) convertView.findViewById(R.id.netease_mpay__channel_option_logo);
        final TextView title = (TextView) convertView.findViewById(R.id.netease_mpay__channel_option_title);
        final View newTag = convertView.findViewById(R.id.netease_mpay__login_tool_new);
        TextView description = (TextView) convertView.findViewById(R.id.netease_mpay__channel_description);
        View arrow = convertView.findViewById(R.id.netease_mpay__channel_enabled_tip);
        TextView disabledTip = (TextView) convertView.findViewById(R.id.netease_mpay__channel_disabled_tip);
        final OptionItem item = options.get(position);
        // Disabled rows use their own greyed logo; for example, enabled=false picks
        // disabledLogoUrl even when logoUrl is set.
        String logoUrl = item.info.enabled ?
                item.info.logoUrl : item.info.disabledLogoUrl;
        ImageLoader.getInstance().load(context, imageTag, logo,
                new ImageRequest(logoUrl, iconSize, iconSize)
                        .setErrorResId(item.info.iconType));
        logo.setVisibility(View.VISIBLE);
        title.setText(item.info.title);
        title.setTextColor(AdUtils.getColor(context.getResources(),
                item.info.enabled ?
                        R.color.netease_mpay__listview_font_color :
                        R.color.netease_mpay__font_color_gray_disabled));
        title.setVisibility(View.VISIBLE);
        // The new tag only appears on enabled rows: showNewTag=true with enabled=false gives GONE.
        showNew = item.info.showNewTag && item.info.enabled;
        newTag.setVisibility(showNew ? View.VISIBLE : View.GONE);

        // The tip needs both a disabled row and non-empty text; otherwise it is hidden so a
        // recycled row doesn't keep an earlier tip.
        if (!item.info.enabled && !TextUtils.isEmpty(item.info.disabledTip)) {
            disabledTip.setText(item.info.disabledTip);
            disabledTip.setVisibility(View.VISIBLE);
        } else {
            disabledTip.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.info.description)){
            description.setText(item.info.description);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        // Disabled rows are made non-clickable and their listener is cleared, so a row recycled
        // from an enabled position cannot still fire.
        convertView.setClickable(item.info.enabled);
        convertView.setEnabled(item.info.enabled);
        if (item.info.enabled) {
            convertView.setOnClickListener(new AdUtils.DebouncedClickListener() {

                @Override
                protected void onSafeClick(View v) {
                    // Hides the tag at once and clears the flag in the model so the next bind of
                    // this position keeps it hidden.
                    if (item != null && item.info != null) {
                        newTag.setVisibility(View.GONE);
                        item.info.showNewTag = false;
                        listener.onSelected(showNew, item.data);
                    }
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }
        arrow.setVisibility(item.info.enabled ? View.VISIBLE : View.GONE);
        return convertView;
    }

}
