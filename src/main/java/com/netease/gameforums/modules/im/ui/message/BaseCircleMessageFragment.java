package com.netease.gameforums.modules.im.ui.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.model.friendcircle.CircleMessageNotifyInfo;
import com.netease.gameforums.modules.im.helper.CircleMessageHelper;
import com.netease.jzpajzs.R;

/**
 * A list of friend-circle notices: shows the last notice info at once, asks the server for a
 * fresh one and hands each to the subclass, which picks its part (likes, comments).
 */
public abstract class BaseCircleMessageFragment<T> extends NEBaseAppFragment {

    protected SimpleRecyclerViewAdapter<T> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_message;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView rvContent = rootView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SimpleRecyclerViewAdapter<>(getContext());
        bindAdapter(adapter);
        rvContent.setAdapter(adapter);
        if (CircleMessageHelper.lastNotifyInfo != null) {
            onNotifyInfoReceived(CircleMessageHelper.lastNotifyInfo);
        }
        CircleMessageHelper.requestNotify(this, notifyInfo -> {
            if (notifyInfo != null) {
                onNotifyInfoReceived(notifyInfo);
            }
        });
    }

    protected abstract void bindAdapter(SimpleRecyclerViewAdapter<T> adapter);

    protected abstract void onNotifyInfoReceived(CircleMessageNotifyInfo notifyInfo);
}
