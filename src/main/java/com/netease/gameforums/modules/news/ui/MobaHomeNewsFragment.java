/*
 * Home news screen that loads the news labels, shows one child list fragment per label in a view
 * pager with a tab indicator, and shows an empty view with reload when loading fails. fetchLabels
 * runs when the view is set up, on empty-view reload and whenever the address-change live data
 * fires. Each successful run rebuilds the pages through setupPages. The contact entry branches on
 * login state and reaches services through ModuleManager. The two callback classes then call back
 * into onAppLogin or onSdkLogin.
 */
package com.netease.gameforums.modules.news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.app.rxlife.RxLifeCycle;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.fragment.BaseHomeFragment;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.RetryWithDelay;
import com.netease.gameforums.common.ui.FragmentListPagerAdapter;
import com.netease.gameforums.common.widget.IMEnterView;
import com.netease.gameforums.modules.news.entity.NewsLabelInfo;
import com.netease.gameforums.modules.news.ui.fragment.BaseHomeNewsChildFragment;
import com.netease.gameforums.modules.news.ui.fragment.NewsChildListFragment;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import search.SearchLauncher;
import taltarex.news.api.NewsApi;
import app.forum.core.modules.news.ColorIds;
import app.forum.core.modules.news.DrawableIds;
import app.forum.core.modules.news.LayoutIds;
import app.forum.core.modules.news.StringIds;

public class MobaHomeNewsFragment extends BaseHomeFragment {
    /**
     * Replaced with a new instance on every successful fetch.
     */
    NewsLabelPagerAdapter pagerAdapter;

    @BindView(2093)
    View layoutContainer;

    @BindView(2029)
    TextView edSearch;

    @BindView(2365)
    ViewPagerTabIndicator vpIndicator;

    @BindView(2364)
    ControllableViewPager vpContent;

    @BindView(2354)
    IMEnterView enterView;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_moba_home_news;
    }

    /**
     * Three paths: app-logged-in opens the IM home, no SDK login starts login, SDK-only login
     * binds a role first.
     */
    @OnClick(2354)
    void toContact() {
        if (LoginManager.INSTANCE.isAppLogin()) {
            // The callback casts the service it receives to FriendCircleService and passes it to
            // onAppLogin.
            ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new AppLoginCallback(this));
        } else if (!LoginManager.INSTANCE.isSdkLogin()) {
            LoginManager.INSTANCE.login(MobaHomeNewsFragment.this);
        } else {
            ModuleManager.INSTANCE.safeRun(ModuleMeService.class, new SdkLoginCallback(this));
        }
    }

    @OnClick(2029)
    void toSearch() {
        SearchLauncher.startSearch(getActivity(), edSearch, null);
    }

    @Override
    protected void initView(View rootView) {
        //修改emptyView差异化配置
        if (null != emptyView) {
            emptyView.setEmptyIcon(DrawableIds.ic_empty_network);
            emptyView.setBackgroundColor(UIHelper.getColor(ColorIds.common_window_background));
            emptyView.setEmptyText(StringIds.news_load_failed);
            emptyView.setReloadTextRes(StringIds.news_label_reload);
            emptyView.setShowReload(true);
            // Hides the empty view before refetching; a failed fetch calls updateEmptyState again
            // with null.
            emptyView.setOnEmptyClickListener(v -> {
                emptyView.setVisibility(View.GONE);
                fetchLabels();
            });
        }

        //加载标签列表
        fetchLabels();

        //地址变更后重新加载
        LiveDataBus.INSTANCE.getAddressChangeLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                fetchLabels();
            }
        });

        //观察新消息
        enterView.observeUnreadCount(this);
    }

    /**
     * 获取新闻标签
     */
    private void fetchLabels() {
        // The dialog is dismissed in onComplete below.
        showLoadingDialog(false);
        Observable<ListData<NewsLabelInfo>> request = ApiClient.createService(NewsApi.class)
                .getAllCategories();
        RetryWithDelay retry = new RetryWithDelay(3, 200);
        retry.setTag("MobaHomeNewsFragment#fetchLabels");
        // retryWhen is applied before bindUntilEvent, so retried requests are still cut off once
        // the fragment reaches DESTROY.
        request.retryWhen(retry).compose(bindUntilEvent(RxLifeCycle.FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<ListData<NewsLabelInfo>>(false) {
                    @Override
                    public void onNext(ListData<NewsLabelInfo> listData) {
                        // setupPages runs even for an empty list, leaving the pager with an
                        // adapter that has no pages.
                        updateEmptyState(layoutContainer, listData.getData());
                        setupPages(listData.getData());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissDialogIfShowing();
                    }

                    @Override
                    public void onFailure(ResponseException e, int rspCode, String rspMessage) {
                        super.onFailure(e, rspCode, rspMessage);
                        // Passing null treats a failure like empty data.
                        updateEmptyState(layoutContainer, null);
                    }
                });
    }

    /**
     * Creates one NewsChildListFragment per label, in list order, each receiving its NewsLabelInfo
     * as a Serializable under the key "label". The adapter is set on the pager before the
     * indicator is attached to it.
     */
    private void setupPages(List<NewsLabelInfo> result) {
        pagerAdapter = new NewsLabelPagerAdapter(getChildFragmentManager(), result);
        if (!ToolUtil.isEmpty(result)) {
            for (NewsLabelInfo info : result) {
                NewsChildListFragment fragment = new NewsChildListFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("label", info);
                fragment.setArguments(arguments);
                pagerAdapter.addFragment(fragment);
            }
        }

        vpContent.setAdapter(pagerAdapter);
        vpIndicator.setViewPager(vpContent);
    }

    private static class NewsLabelPagerAdapter extends FragmentListPagerAdapter<BaseHomeNewsChildFragment> {
        /**
         * A private copy of the labels; null or empty input leaves it empty, and later changes to
         * the caller's list do not change the titles.
         */
        List<NewsLabelInfo> labels = new ArrayList<>();

        NewsLabelPagerAdapter(FragmentManager fm, List<NewsLabelInfo> labels) {
            super(fm);
            if (!ToolUtil.isEmpty(labels)) {
                this.labels.addAll(labels);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to "UNKNOWN" instead of calling get when indexIn rejects the position.
            return ToolUtil.indexIn(labels, position) ? labels.get(position).name : "UNKNOWN";
        }
    }

    public void onAppLogin(FriendCircleService service) {
        asFragment();
        // Opens the IM home with this fragment.
        service.openImHome(this);
    }

    public void onSdkLogin(ModuleMeService service) {
        asFragment();
        // Binds a role in FIRST_BIND mode.
        service.bindRole(this, ModuleMeService.Mode.FIRST_BIND);
    }
}
