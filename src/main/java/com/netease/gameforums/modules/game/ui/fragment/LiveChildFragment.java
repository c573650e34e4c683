/*
 * Game live tab: a banner of live rooms above a tab strip and a pager of per-label live lists, all
 * inside one nested scroll view. Labels fetched from CCLive get a leading "all" entry, and each
 * label becomes its own LiveChildListFragment page. The banner is fetched separately, and a
 * refetch signal from CCLive reloads both. The outer scroll view takes nested scrolls only while
 * the current page is at its top, and each scroll offset is written to a CounterViewModel.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.ids2.LayoutIds;
import app.core.game.ui.common.StringIds;
import app.viewmodel.CounterViewModel;

import butterknife.BindView;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.live.cc.CCLive;
import com.netease.gameforums.live.cc.entity.LiveLabelInfo;
import com.netease.gameforums.live.cc.entity.http.CCListData;
import com.netease.gameforums.ui.widget.NENestedScrollView;
import com.netease.gameforums.ui.widget.transformer.BannerPageTransformer;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.banner.Banner;
import com.netease.gameforums.ui.widget.banner.TwillIndicatorView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

import java.util.ArrayList;
import java.util.List;

public class LiveChildFragment extends BaseGameChildFragment {
    LiveChildPagerAdapter pagerAdapter;
    /**
     * One shared instance with label id 0; every fetched label list gets it inserted at index 0,
     * so the first tab and its page always use id 0.
     */
    static final LiveLabelInfo allLabel = new LiveLabelInfo(StringUtil.getString(StringIds.game_live_all), 0);
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.banner_indicator)
    TwillIndicatorView bannerIndicator;
    @BindView(R.id.scroll_view)
    NENestedScrollView scrollView;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.statusbar_placeholder)
    StatusBarViewPlaceHolder statusbarPlaceholder;
    @BindView(R.id.vp_content)
    ControllableViewPager vpContent;
    @BindView(R.id.vp_indicator)
    ViewPagerTabIndicator vpIndicator;

    private void loadBanner() {
        // The binding nulls banner on unbind, so a fetch requested after the views are cleared is
        // skipped.
        if (banner == null) return;
        CCLive.INSTANCE.fetchLiveBanner(this, new CCListDataCallback(this));
    }

    private void loadLabels() {
        CCLive.INSTANCE.fetchLabels(this, new SimpleCallback<CCListData<LiveLabelInfo>>() {
            @Override
            public void onError(Throwable throwable) {
                // The parent is notified on failure as well as on success, so it hears back from
                // every label fetch.
                refreshParentData();
            }

            @Override
            public void onCall(CCListData<LiveLabelInfo> data) {
                // Mutates the list from the response; that same list is then handed to the
                // adapter.
                data.getData().add(0, allLabel);
                // The first successful fetch builds the adapter and wires the pager and indicator.
                // Later fetches swap the labels, and because getItemPosition returns
                // POSITION_NONE, notifyDataSetChanged discards every old page in favour of the new
                // fragments.
                if (pagerAdapter == null) {
                    asFragment();
                    pagerAdapter = new LiveChildPagerAdapter(getChildFragmentManager());
                    pagerAdapter.setLabels(data.getData());
                    vpContent.setAdapter(pagerAdapter);
                    vpIndicator.setViewPager(vpContent);
                } else {
                    pagerAdapter.setLabels(data.getData());
                    pagerAdapter.notifyDataSetChanged();
                    vpIndicator.refreshTabs();
                }
                refreshParentData();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_child_live;
    }

    @Override
    protected void initView(View contentView) {
        // Observed with this fragment as lifecycle owner; each emission refetches both the labels
        // and the banner.
        CCLive.INSTANCE.getRefetch().observe(this, v -> {
            loadLabels();
            loadBanner();
        });
        initBanner();
        setupScrollBehavior();
        // The instance initializer obtains a CounterViewModel scoped to this fragment once, and
        // every scroll then writes the new vertical offset into its counter.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            CounterViewModel counter;

            {
                LiveChildFragment.this.asFragment();
                counter = CounterViewModel.obtain(LiveChildFragment.this);
            }

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                counter.getCounter().setValue(scrollY);
            }
        });
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringIds.game_live_title);
    }

    private void initBanner() {
        banner.setPageEdgeOffset(UIHelper.dip2px(12));
        banner.setPageMargin(-UIHelper.dip2px(24));
        // loadBanner runs only after the indicator, lifecycle, transformer and creator are
        // attached, so delivered data has everything it needs to render.
        banner.addIndicator(bannerIndicator);
        banner.attachLifecycle(this);
        banner.setPageTransformer(new BannerPageTransformer());
        banner.setCreator(new LiveBannerCreator(this));
        loadBanner();
    }

    @Override
    public boolean isAtTop() {
        // Cannot scroll up any further means at top; an unbound scroll view reports false.
        return scrollView != null && !scrollView.canScrollVertically(-1);
    }

    public void setBannerData(CCListData data) {
        // Hands the response list straight to the banner; the creator then builds a
        // LiveBannerViewHolder for each item.
        banner.setDatas(data.getData());
    }

    @Override
    public void reload() {
        // Reloads only the page currently shown, plus the banner; labels are not refetched. Before
        // the first label fetch succeeds, only the banner reloads.
        if (pagerAdapter != null) {
            pagerAdapter.getItem(vpContent.getCurrentItem()).loadData();
        }
        loadBanner();
    }

    private void setupScrollBehavior() {
        // Posted so it runs after layout, when tops, bottoms and heights are measured. The
        // intercept height is the distance from space's bottom to the indicator's top, and the
        // pager is sized to fill the rest of the root below the indicator. Example: root 2000,
        // space bottom 100, indicator height 120 gives a pager of 2000 - (100 + 120) = 1780.
        vpIndicator.post(() -> {
            ViewGroup.LayoutParams contentParam = vpContent.getLayoutParams();
            scrollView.setInterceptNestedScrollHeight(vpIndicator.getTop() - space.getBottom());
            asFragment();
            contentParam.height = getRootView().getHeight() - (space.getBottom() + vpIndicator.getHeight());
            vpContent.setLayoutParams(contentParam);
        });
        // Before each nested pre-scroll, asks the current page if it is at its top: if so the
        // outer view is unblocked and takes the scroll, otherwise it is blocked and the inner list
        // scrolls.
        scrollView.setOnNestedPreScrollListener((target, dx, dy, consumed, type) -> {
            if (pagerAdapter.getItem(vpContent.getCurrentItem()).isAtTop()) {
                scrollView.setNestedScrollBlocked(false);
            } else {
                scrollView.setNestedScrollBlocked(true);
            }
        });
        // The first label fetch starts here, during initView.
        loadLabels();
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    static class LiveChildPagerAdapter extends FragmentPagerAdapter {
        private List<BaseGameLiveChildFragment> fragments = new ArrayList<>();
        private List<LiveLabelInfo> labels = new ArrayList<>();

        LiveChildPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Builds new fragment instances on every call, each carrying its label id under "id";
         * LiveChildListFragment.onParseArguments reads it back as its category.
         */
        public void setLabels(List<LiveLabelInfo> newLabels) {
            labels.clear();
            labels.addAll(newLabels);
            fragments.clear();
            for (LiveLabelInfo label : newLabels) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", label.labelid);
                LiveChildListFragment fragment = new LiveChildListFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids come from fragment hash codes, so fresh fragments after setLabels get new ids
            // and are not matched to old fragments saved under the previous ids.
            return getItem(position).hashCode();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return labels.get(position).text;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public BaseGameLiveChildFragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
