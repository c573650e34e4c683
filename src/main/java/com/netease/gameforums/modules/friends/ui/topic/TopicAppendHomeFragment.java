/*
 * Shows hot topics as tags and hands the chosen one back through a shared LiveData. initView shows
 * a loading dialog and requests the topics from FriendCircleService. Each TopicInfo becomes a tag
 * view in the flow layout. Tapping a tag emits its trimmed text on the append-topic LiveData and
 * finishes the activity. Tapping the input layout emits on the friends state LiveData, which the
 * host activity treats as "open search". The host also uses the input layout as the shared
 * transition element.
 */
package com.netease.gameforums.modules.friends.ui.topic;

import app.core.modules.ui.ItemLayouts;
import app.core.modules.friends.main.LayoutIds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.im.response.friendcircle.TopicResponse;
import com.netease.gameforums.common.model.friendcircle.TopicInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.friends.viewmodel.FriendsStateViewModel;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.layout.FlowLayout;

import java.util.List;

public class TopicAppendHomeFragment extends NEBaseAppFragment {
    @BindView(2124)
    LinearLayout layoutInput;
    @BindView(2343)
    TextView tvHot;
    @BindView(2122)
    FlowLayout layoutHot;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_append_topic;
    }

    @Override
    protected void initView(View view) {
        // The dialog is dismissed in both onResponse and onError of the request below.
        showLoadingDialog(true);
        loadHotTopics();
    }

    void loadHotTopics() {
        FriendCircleService service = getTopicService();
        // Without a service no request is made and the callback never runs.
        if (service == null) {
            return;
        }
        asFragment();
        service.getTopics(new IMSendResponseListener<TopicResponse>(this) {
            @Override
            public void onResponse(@NonNull TopicResponse topicResponse) {
                dismissDialogIfShowing();
                // A null or empty list hides both the "hot" label and the tag layout. A non-empty
                // list shows both before they are filled.
                if (ToolUtil.isEmpty(topicResponse.response)) {
                    ViewUtil.setVisibilityAll(View.GONE, tvHot, layoutHot);
                } else {
                    ViewUtil.setVisibilityAll(View.VISIBLE, tvHot, layoutHot);
                    List<TopicInfo> list = topicResponse.response;
                    // fillView inflates item_search_tag for each topic. tagFiller attaches the
                    // click listener, and TagViewHolder writes the topic name.
                    FillViewUtil.fillView(list, layoutHot, ItemLayouts.item_search_tag, tagFiller);
                }
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.HOT_TOPIC;
            }

            @Override
            public void onError(Throwable t) {
                dismissDialogIfShowing();
                ViewUtil.setVisibilityAll(View.GONE, tvHot, layoutHot);
            }
        });
    }

    /**
     * Casts the item root to TextView, so the item layout's root must be a TextView.
     */
    static class TagViewHolder extends FillViewUtil.FillViewHolder<TopicInfo> {

        TagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(TopicInfo data, int position, boolean isItemBind) {
            TextView tv = (TextView) itemView;
            tv.setText(data.topicName);
        }
    }

    private FriendCircleService topicService;

    /**
     * Looks the service up once and caches it. onDestroy clears the cache, so a later call looks
     * it up again.
     */
    public FriendCircleService getTopicService() {
        if (topicService == null) {
            topicService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        }
        return topicService;
    }

    /**
     * The topic text is taken from the tapped TextView, not from its TopicInfo. Empty text is
     * ignored. Otherwise it is trimmed before being emitted, so " news " is sent as "news".
     */
    private View.OnClickListener onTagClickListener = view -> {
        if (view instanceof TextView) {
            CharSequence title = ((TextView) view).getText();
            if (StringUtil.noEmpty(title)) {
                LiveDataBus.INSTANCE.getAppendTopicLiveData().emit(title.toString().trim());
                finishActivity();
            }
        }
    };

    private FillViewUtil.ItemCreator<TopicInfo, TagViewHolder> tagFiller = (view, data, position) -> {
        view.setOnClickListener(onTagClickListener);
        return new TagViewHolder(view);
    };

    @Override
    public void onDestroy() {
        topicService = null;
        super.onDestroy();
    }

    @OnClick(2124)
    void toSearch() {
        FriendsStateViewModel.of(this)
                .getStateLiveData()
                .emit(null);
    }

    /**
     * The host activity passes this view to addSharedElement when switching to search.
     */
    View getInputLayout() {
        return layoutInput;
    }
}
