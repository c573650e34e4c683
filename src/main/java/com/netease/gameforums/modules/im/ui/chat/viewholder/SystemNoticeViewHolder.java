/*
 * Displays a system notice row made of a fixed title and the message text. The title is a single
 * spannable built once when the class loads: the im_system_notice string with two ic_sep_red
 * images, styled in the common red color. Every instance sets that same object as its title. The
 * views are bound in the constructor, so onBindData can use them directly.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.generated.android.ids.ColorRes;
import app.resource.generated.android.ids.DrawableRes;
import app.resource.ids.LayoutRes2;
import app.resource.ids.StringRes2;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.model.im.SystemNoticeMessage;
import com.netease.gameforums.ui.utils.SpanUtil;

public class SystemNoticeViewHolder extends BaseMultiRecyclerViewHolder<SystemNoticeMessage> {

    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_title)
    TextView tvTitle;

    /**
     * One builder instance shared by every row, so any change made to it would show in all titles.
     */
    static final SpannableStringBuilder sTtile;

    static {
        SpanUtil.StyledSpanBuilder builder = SpanUtil.fromRes(StringRes2.im_system_notice).start("sep1");
        builder.setImageRes(DrawableRes.ic_sep_red);
        SpanUtil.StyledSpanBuilder tailBuilder = builder.append("sep2");
        tailBuilder.setImageRes(DrawableRes.ic_sep_red);
        sTtile = tailBuilder.build(UIHelper.getColor(ColorRes.common_red));
    }

    @Override
    public int inflateLayoutResourceId() {
        return LayoutRes2.vh_im_system_notice;
    }

    public SystemNoticeViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills tvContent and tvTitle; onBindData relies on this having run first.
        ButterKnifeUtil.bind(this, itemView);
    }

    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<SystemNoticeMessage> adapter, SystemNoticeMessage item, int position) {
        tvTitle.setText(sTtile);
        tvContent.setText(item.content);
    }
}
