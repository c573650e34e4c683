/*
 * Lets the user search friend-circle topics by keyword and pick one result to hand back. The
 * search button trims the input and calls searchTopic, which drops a repeat of the current
 * keyword, clears the list on empty input, and otherwise shows a loading text and sends the query
 * through FriendCircleService. The response fills the adapter and decides the empty state. Each
 * row reads the fragment's keyword field to highlight it, so keyword is set before the request
 * goes out. Tapping a row posts the topic string to the append-topic live data on LiveDataBus and
 * finishes the activity.
 */
package com.netease.gameforums.modules.friends.ui.topic;

import app.res.generated.friends.ids.ColorIds;
import app.res.generated.friends.ids.LayoutIds;
import app.res.generated.friends.ids.StringIds;
import app.res.generated.friends.ids.ViewIds;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TextWatcherAdapter;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.im.response.friendcircle.FindCircleTopicListResponse;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.utils.KeyboardUtil;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class TopicSearchFragment extends NEBaseAppFragment {
    @BindView(2040)
    EditText edSearch;
    @BindView(2083)
    ImageView ivClear;
    @BindView(2124)
    FrameLayout layoutInput;
    @BindView(2364)
    TextView tvSearch;
    /**
     * Last non-empty keyword sent to the server, or null after an empty search; searchTopic uses
     * it to drop repeats and InnerViewHolder reads it when highlighting rows.
     */
    String keyword;
    @BindView(2229)
    RecyclerView rvSearchList;
    @BindView(2346)
    NETextView tvLoading;
    SimpleRecyclerViewAdapter<String> adapter;
    /**
     * Looked up lazily by getFriendCircleService and released in onDestroy.
     */
    private FriendCircleService friendCircleService;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_search_topic;
    }

    @Override
    protected boolean handleBack() {
        // The keyboard is hidden before anything else. The fragment is popped only when the
        // activity exists and its back stack has entries. Returning true consumes the back press;
        // false (no activity, empty stack, or a logged exception) leaves it to the caller.
        try {
            KeyboardUtil.hideKeyboardFromActivity(getActivity());
            if (TopicSearchFragment.this.getActivity() != null
                    && TopicSearchFragment.this.getActivity().getSupportFragmentManager() != null
                    && TopicSearchFragment.this.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                TopicSearchFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                return true;
            }
        } catch (Exception e) {
            NELog.e(e);
        }
        return false;
    }

    public FriendCircleService getFriendCircleService() {
        // The lookup can still yield null, which is why searchTopic checks the result before using
        // it.
        if (friendCircleService == null) {
            friendCircleService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        }
        return friendCircleService;
    }

    @OnClick(2083)
    void clear() {
        edSearch.setText(null);
    }

    @Override
    public void onDestroy() {
        // Dropping the cached reference means any later call to getFriendCircleService looks the
        // service up again.
        friendCircleService = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back 500 ms after returning to this screen.
        KeyboardUtil.showKeyboardDelayed(edSearch, 500);
    }

    @OnClick(2364)
    void search() {
        KeyboardUtil.hideKeyboardFromView(edSearch);
        // Trimming here means the repeat check in searchTopic compares trimmed text, so the same
        // word with extra surrounding spaces is not searched twice.
        searchTopic(StringUtil.trim(edSearch.getText().toString()));
    }

    @Override
    protected void initView(View rootView) {
        // InnerViewHolder is a non-static inner class, so the adapter is given this fragment
        // through outher(this) along with the holder class.
        rvSearchList.setLayoutManager(new LinearLayoutManager(getContext()));
        (adapter = new SimpleRecyclerViewAdapter<>(getContext()))
                .setHolder(InnerViewHolder.class)
                .outher(this);
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, int position, String item) {
                // The chosen topic is posted before the activity finishes, so observers of the
                // append-topic live data receive it as the screen closes.
                LiveDataBus.INSTANCE.getAppendTopicLiveData().setValue(item);
                finishActivity();
            }
        });
        rvSearchList.setAdapter(adapter);
        edSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // INVISIBLE rather than GONE keeps the clear icon's space, so the input does not
                // shift while typing.
                if (TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * One topic row; as an inner class it reads the fragment's current keyword each time it binds.
     */
    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<String> {
        TextView tvContent = (TextView) findViewById(ViewIds.tv_content);

        public InnerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_topic_search_list;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<String> adapter, String item, int position) {
            // highlights the current keyword inside the topic text
            SpanUtil.StyledSpanBuilder builder = SpanUtil.from(item).start(keyword);
            // Only the span started at the keyword gets the red color; the rest of the topic keeps
            // the row's default color.
            builder.setTextColorRes(ColorIds.common_red);
            builder.applyTo(tvContent);
        }
    }

    private void searchTopic(String key) {
        // the same non-empty keyword is not searched again
        if (StringUtil.noEmpty(keyword) && StringUtil.noEmpty(key)) {
            if (TextUtils.equals(keyword, key)) {
                return;
            }
        }
        // The repeat check above needs both strings non-empty, so an empty key always reaches this
        // branch. Example: keyword "dragon" and key "" resets keyword to null, empties the list
        // and shows the empty state. Keyword "dragon" and key "dragon" returns before this.
        if (TextUtils.isEmpty(key)) {
            keyword = null;
            adapter.updateData(null);
            updateEmptyState(rvSearchList, null);
            return;
        }
        // Stored before the request so rows bound from the response highlight this key.
        keyword = key;
        // Hides the empty view and shows the searching text while the request is pending.
        ViewUtil.setVisibilityAll(View.GONE, emptyView);
        tvLoading.setVisibility(View.VISIBLE);
        tvLoading.setLoadingText(StringUtil.getString(StringIds.common_onsearching));
        // Without a service there is no request to wait for, so the empty state is updated
        // straight away.
        if (getFriendCircleService() == null) {
            updateEmptyState(rvSearchList, null);
        } else {
            FriendCircleService service = getFriendCircleService();
            asFragment();
            // The listener is tied to this fragment and matched to replies of type
            // CIRCLE_FIND_TOPIC, as onBindReceiveMessageType declares.
            service.findCircleTopics(key, new IMSendResponseListener<FindCircleTopicListResponse>(this) {
                @Override
                public void onResponse(@NonNull FindCircleTopicListResponse response) {
                    // The loading text is hidden and emptied before the list is filled;
                    // updateEmptyState then chooses between the list and the empty view from the
                    // same response list.
                    tvLoading.setVisibility(View.INVISIBLE);
                    tvLoading.setText(null);
                    adapter.updateData(response.response);
                    updateEmptyState(rvSearchList, response.response);
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_FIND_TOPIC;
                }
            });
        }
    }
}
