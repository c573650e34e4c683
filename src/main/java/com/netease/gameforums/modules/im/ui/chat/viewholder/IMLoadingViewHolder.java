/*
 * Shows a loading row that holds only a progress bar from the vh_loading layout; the IMLoading
 * item carries nothing that is displayed.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.LayoutRes2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.common.model.im.IMLoading;

public class IMLoadingViewHolder extends BaseMultiRecyclerViewHolder<IMLoading> {

    @BindView(2171)
    ProgressBar loading;

    public IMLoadingViewHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnifeUtil.bind(this, itemView);
    }

    /**
     * Binding does nothing, since the bar needs no data from the item.
     */
    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<IMLoading> adapter, IMLoading data, int idx) {

    }

    @Override
    public int inflateLayoutResourceId() {
        return LayoutRes2.vh_loading;
    }
}
