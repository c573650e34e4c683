/*
 * Shows the mutual-follow list: it observes RoleManager's fans data and fills the adapter from
 * myEachFollows. It also listens to the follow-and-fans bus and redraws the whole list on each
 * notice. When refreshItem redraws a single row, the next bus notice is skipped.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.ui.ids3.Layouts;
import app.ui.ids3.StringRes2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.widget.NERecyclerView;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.FansInfo;

//互相关注
public class TogetherFollowFragment extends BaseFollowFragment {

    @BindView(2345)
    NERecyclerView rvContent;

    SimpleRecyclerViewAdapter<FansInfo> fansAdapter;

    /**
     * Set by refreshItem and cleared by the next bus notice; it skips exactly one whole-list
     * redraw.
     */
    boolean skipNextRefresh;

    @Override
    public int getLayoutId() {
        return Layouts.fragment_follow_recyclerview;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringRes2.me_follow_together);
    }

    @Override
    protected void initView(View rootView) {
        showLoadingDialog(true);

        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));

        fansAdapter = new SimpleRecyclerViewAdapter<>(getContext());
        fansAdapter.setHolder(InnerViewHolder.class).outher(this);
        rvContent.setAdapter(fansAdapter);

        // This fragment is the lifecycle owner, so updates stop when it is destroyed; null data
        // leaves the adapter unchanged.
        RoleManager.INSTANCE.getFansInfo(this, data -> {
            dismissDialogIfShowing();
            if (data != null) {
                fansAdapter.updateData(data.myEachFollows());
            }
            updateEmptyState(rvContent, data == null ? null : data.myEachFollows());
        });

        //接收关注和取消关注之后的通知，用于刷新列表
        LiveDataBus.INSTANCE.getFollowAndFansLiveData()
                .observe(this, pair -> {
                    // If no bus notice follows refreshItem, the flag stays set and the next
                    // unrelated notice is skipped instead.
                    if (skipNextRefresh) {
                        skipNextRefresh = false;
                        return;
                    }
                    // A whole-list redraw only rebinds the rows from current cache state; it does
                    // not reload myEachFollows.
                    fansAdapter.notifyDataSetChanged();
                });
    }

    @Override
    protected void refreshItem(int position) {
        //跳过下一次关注通知的整表刷新，只刷新当前项
        skipNextRefresh = true;
        fansAdapter.notifyItemChanged(position);
    }
}
