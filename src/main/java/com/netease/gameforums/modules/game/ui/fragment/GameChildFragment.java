/*
 * Shows the game home page: a pull-refresh list of news articles under a header that holds two
 * match cards, a row of links and a live video player. reload starts three requests: global app
 * info, a season id and page 0 of the news. News results go straight into the adapter, while
 * loadSchedules, loadLiveInfo, showLiveInfo and updateMatches feed schedule and live data into the
 * header. HeaderHolder is built once and kept across view recreation; it observes the fragment's
 * lifecycle and network changes. It stops the player when the page pauses, stops, hides its menu
 * or sees the shared flag turn false, and reads live data from the shared Define.globalAppleInfo.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.ids2.DrawableIds;
import app.ui.ids2.LayoutIds;
import app.ui.shared.game.core.R2;
import app.ui.shared.game.core.StringIds;
import app.route.game.GameRouter;
import app.viewmodel.CounterViewModel;
import app.viewmodel.FlagViewModel;

import com.netease.cc.ccplayerwrapper.Constants;
import com.netease.cc.ccplayerwrapper.PlayerView;
import com.netease.cc.ccplayerwrapper.PlayerWrapper;
import com.netease.cc.ccplayerwrapper.VideoConfig;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.NetUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.model.GlobalAppleInfo;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.live.cc.CCLive;
import com.netease.gameforums.modules.game.entity.GameNewsInfo;
import com.netease.gameforums.modules.game.entity.GameTeamInfo;
import com.netease.gameforums.modules.game.entity.MatchInfo;
import com.netease.gameforums.modules.game.net.GameFetcher;
import com.netease.gameforums.modules.game.net.api.GameApi;
import com.netease.gameforums.modules.game.net.base.GameNewsResponse;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.NetWorkManager;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.broadcast.NetworkChangeListener;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullRefreshAdapter;

import java.util.List;

/**
 * 游戏主页
 *
 */

public class GameChildFragment extends BaseGameChildFragment {

    /**
     * Created by the first initView and reused by later calls, so the header view, its player and
     * its observers survive view recreation.
     */
    HeaderHolder headerHolder;

    /**
     * Null until initView runs; reload relies on that to skip requests made before the list
     * exists.
     */
    SimpleRecyclerViewAdapter<GameNewsInfo> adapter;
    @BindView(R2.id.rv_content)
    PullRefreshRecyclerView rvContent;

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringIds.game_child_title);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_child_game;
    }

    @Override
    protected void initView(View view) {
        // Only the first initView builds the header; later calls add the same header view to the
        // new list.
        if (headerHolder == null) {
            asFragment();
            View contentView = ViewUtil.inflateLayout(getContext(), LayoutIds.item_game_header, rvContent, false);
            headerHolder = new HeaderHolder(this, contentView);

        }

        rvContent.setLoadMoreEnabled(false);
        rvContent.addHeaderView(headerHolder.headerView);

        adapter = new SimpleRecyclerViewAdapter<>(getContext());
        adapter.setHolder(ArticleViewHolder.class);

        // onLoadMore forwards the list's page value to loadGameNews, which treats 0 as a full
        // replace and any other value as an append.
        rvContent.setDataLoader(new PullRefreshAdapter() {
            @Override
            public void onLoadMore(PullRefreshLayout layout, RecyclerView recyclerView, int page) {
                loadGameNews(page);
            }
        });
        // Opens the tapped article in the in-app web page, preferring redirectUrl over url
        // whenever redirectUrl is non-empty.
        adapter.setOnItemClickListener((itemView, position, info) -> {
            String url;
            if (StringUtil.noEmpty(info.redirectUrl)) {
                url = info.redirectUrl;
            } else {
                url = info.url;
            }
            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
                url = "https:" + url;
            }

            WebLauncher.WebOption option = WebLauncher.create();
            option.setUrl(url);
            option.setTitle(info.title);
            asFragment();
            option.start(this);

        });
        rvContent.setAdapter(adapter);
        // Each scroll event writes the value from getScrolledY into this CounterViewModel's
        // counter, so observers of the same model follow how far the list has scrolled.
        CounterViewModel counterViewModel = CounterViewModel.obtain(this);
        rvContent.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int y = rvContent.getRecyclerView().getScrolledY();
                counterViewModel.getCounter().setValue(y);
            }
        });

    }

    static class ArticleViewHolder extends BaseSimpleRecyclerViewHolder<GameNewsInfo> {
        @BindView(R2.id.iv_cover)
        NEImageView ivCover;
        @BindView(R2.id.tv_article_title)
        TextView tvArticleTitle;
        @BindView(R2.id.tv_author)
        TextView tvAuthor;
        @BindView(R2.id.tv_read)
        TextView tvRead;
        static final String IMG_TAG = "[img1]";

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);

        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_article;
        }

        /**
         * The author text falls back to ckName when author is empty; the cover uses CENTER_INSIDE,
         * so the whole image fits inside the view without cropping.
         */
        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<GameNewsInfo> adapter, GameNewsInfo info, int position) {

            tvArticleTitle.setText(info.title);
            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
            builder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            builder.loadInto(ivCover,info.imageUrl);
            tvAuthor.setText(StringUtil.noEmpty(info.author)? info.author:info.ckName);
        }
    }

    @Override
    public boolean isAtTop() {
        // Null-safe so callers can ask before the view has been created.
        return rvContent != null && rvContent.isAtTop();
    }


    /**
     * onPause, onStop and hiding the menu all stop playback with the controls left showing.
     * Nothing here restarts it; the player starts again only from the play button, the tip's
     * action button or a return to Wi-Fi after the Wi-Fi tip.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (headerHolder != null) {
            headerHolder.pausePlayback(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (headerHolder != null) {
            headerHolder.pausePlayback(true);
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Only the change to hidden matters; becoming visible does not start playback.
        if (headerHolder != null && !visible) {
            headerHolder.pausePlayback(true);
        }
    }

    @Override
    public void reload() {
        // Before initView has run there is no adapter or list to fill, so the call is ignored.
        if (adapter == null) {
            return;
        }
        Define.fetchGlobalAppInfo(new AppleInfoCallback(this));
        requestSeasonId();
        loadGameNews(0);
    }

    private void requestSeasonId() {
        GameFetcher.getSeasonId(this, new TextCallback(GameChildFragment.this));
    }

    /**
     * page 0 replaces the list and any other page appends to it; success and failure both call
     * refreshParentData and end the refresh indicator.
     */
    private void loadGameNews(int page) {
        ApiClient.createService(GameApi.class).fetchOplGameNews(page).compose(createTransformer()).subscribe(new BaseSubscriber<ObjectData<GameNewsResponse>>() {
            @Override
            public void onFailure(ResponseException ex, int type, String tag) {
                refreshParentData();
                // A failed append turns scroll loading off; a failed first page leaves that
                // setting as it was.
                if (page != 0) {
                    rvContent.setScrollLoadEnabled(false);
                }
                rvContent.finishRefresh(false);
            }

            @Override
            public void onNext(ObjectData<GameNewsResponse> objectData) {
                refreshParentData();
                if (page == 0) {
                    adapter.updateData(objectData.getData().result);
                } else {

                    adapter.addMore(objectData.getData().result);
                    // Only appended results are passed to the empty check.
                    rvContent.checkListEmpty(objectData.getData().result);
                }
                // The stored page is the adapter's item count, not a page index: for example 20
                // after a first page of 10 and one append of 10.
                rvContent.setPage(adapter.getItemCount());
                rvContent.finishRefresh(false);
            }
        });
    }

    public void loadSchedules(String seasonId) {
        GameFetcher.fetchGameSchedules(this, seasonId, -1, -1, true, new ListCallback(this));
    }

    public void loadLiveInfo(GlobalAppleInfo info) {
        CCLive.INSTANCE.fetchLiveInfo(info.ccuid, new LiveInfoCallback(this));
    }

    /**
     * Stores the live info on the shared Define.globalAppleInfo and persists it before the header
     * rebuilds its video config, because initVideo and loadCover read that shared object.
     */
    public void showLiveInfo(GlobalAppleInfo.CCLiveInfo info) {
        Define.globalAppleInfo.ccLiveInfo = info;
        Define.saveGlobalAppInfo();
        if (headerHolder != null) {
            headerHolder.initVideo();
        }
    }

    public void updateMatches(List list) {
        if (headerHolder == null) return;
        headerHolder.bindMatches(list);
    }

    /**
     * Header for the game page. Its constructor registers it with the parent fragment's lifecycle
     * and with network changes. errorState records which overlay is shown: -1 none, 0 the
     * mobile-data tip, 1 the network error.
     */
    static class HeaderHolder implements LifecycleObserver, NetworkChangeListener {
        @BindView(R2.id.view_player)
        PlayerView playerView;
        @BindView(R2.id.view_bar_1)
        View viewBar1;
        @BindView(R2.id.tv_title_1)
        TextView tvTitle1;
        @BindView(R2.id.iv_team_1_1)
        NEImageView ivTeam11;
        @BindView(R2.id.tv_scroe_1)
        TextView tvScroe1;
        @BindView(R2.id.iv_team_1_2)
        NEImageView ivTeam12;
        @BindView(R2.id.iv_bottom_bar_1)
        NEImageView ivBottomBar1;
        @BindView(R2.id.tv_live_state_1)
        TextView tvLiveState1;
        @BindView(R2.id.tv_live_time_1)
        TextView tvLiveTime1;
        @BindView(R2.id.item_live_1)
        FrameLayout itemLive1;
        @BindView(R2.id.view_bar_2)
        View viewBar2;
        @BindView(R2.id.tv_title_2)
        TextView tvTitle2;
        @BindView(R2.id.iv_team_2_1)
        NEImageView ivTeam21;
        @BindView(R2.id.tv_scroe_2)
        TextView tvScroe2;
        @BindView(R2.id.iv_team_2_2)
        NEImageView ivTeam22;
        @BindView(R2.id.iv_bottom_bar_2)
        NEImageView ivBottomBar2;
        @BindView(R2.id.tv_live_state_2)
        TextView tvLiveState2;
        @BindView(R2.id.tv_live_time_2)
        TextView tvLiveTime2;
        @BindView(R2.id.item_live_2)
        FrameLayout itemLive2;
        @BindView(R2.id.tv_game_all)
        TextView tvGameAll;
        @BindView(R2.id.tv_team_encourage)
        TextView tvTeamEncourage;
        @BindView(R2.id.tv_game_guess)
        TextView tvGameGuess;
        @BindView(R2.id.tv_ticket_center)
        TextView tvTicketCenter;
        @BindView(R2.id.tv_team_homepage)
        TextView tvTeamHomepage;
        @BindView(R2.id.layout_video)
        View layoutVideo;
        @BindView(R2.id.layout_video_tips)
        View layoutVideoTips;
        @BindView(R2.id.layout_video_control)
        View layoutVideoControl;
        @BindView(R2.id.iv_play)
        ImageView ivPlay;
        @BindView(R2.id.iv_mute)
        ImageView ivMute;
        @BindView(R2.id.tv_video_tips)
        TextView tvVideoTips;
        @BindView(R2.id.tv_video_action)
        TextView tvVideoAction;
        @BindView(R2.id.iv_cover)
        NEImageView ivCover;
        View headerView;
        /**
         * Created after initVideo in the constructor, so pausePlayback calls made before then skip
         * the player; afterwards it is reset for each stop or start and released in onDestroy.
         */
        PlayerWrapper videoPlayer;

        /**
         * Kept as a builder so bindMatches can update the anchor ccid; playVideo builds a fresh
         * config from it each time.
         */
        private VideoConfig.Builder videoConfig;
        /**
         * True only between resumePlayback and the next pausePlayback or onDestroy; playVideo does
         * nothing while it is false.
         */
        private boolean videoVisible;
        private boolean muted;
        private int errorState = -1;

        public HeaderHolder(Fragment parent, View headerView) {
            this.headerView = headerView;
            ButterKnifeUtil.bind(this, headerView);
            ViewUtil.setRoundCorners(playerView, UIHelper.DP4);
            parent.getLifecycle().addObserver(this);
            // Runs while videoPlayer is still null, so its pause only clears videoVisible before
            // it builds videoConfig and loads the cover.
            initVideo();
            videoPlayer = new PlayerWrapper(
                    parent.getContext(), playerView, (int event, int arg1, int arg2, Object object) -> {
                // Event 200 clears errorState. Event 100 shows the network error unless arg1 is
                // -40410. Event 1 is only logged, and any other event is ignored. The callback
                // returns false in every case.
                switch (event) {
                    case 200:
                        NELog.i("video", "playing");
                        errorState = -1;
                        break;
                    case 1:
                        NELog.i("video", "loading");
                        break;
                    case 100:
                        NELog.e("video", "error");
                        if (arg1 != -40410) {
                            showNetworkError();
                        }
                        break;
                }
                return false;
            }
            );
            // When the shared flag turns false the player is stopped; a true value changes
            // nothing.
            FlagViewModel.obtain(parent).getFlag().observe(parent, aBoolean -> {
                if (!aBoolean) {
                    pausePlayback(true);
                }
            });
            // Removed again in onDestroy.
            NetWorkManager.INSTANCE.registerNetworkChangeObserver(this);
            ViewUtil.setClickListeners(v -> {
                // The team icons carry their GameTeamInfo as the view tag, set in updateMatchCard1 and
                // updateMatchCard2. An empty slot has a null tag and does nothing when clicked.
                GameTeamInfo gameTeamInfo = ToolUtil.cast(v.getTag(), GameTeamInfo.class);
                if (gameTeamInfo != null && gameTeamInfo.isValidated()) {
                    GameRouter.openTeamHome(v.getContext(), gameTeamInfo.teamName);
                }
            }, ivTeam11, ivTeam12, ivTeam21, ivTeam22);

        }

        /**
         * Card 1 gets the first match and card 2 the second; null is passed as safeGet's fallback,
         * and the card updaters treat null as an empty card.
         */
        void bindMatches(List<MatchInfo> matchInfos) {
            updateMatchCard1(ToolUtil.safeGet(matchInfos, 0, null));
            updateMatchCard2(ToolUtil.safeGet(matchInfos, 1, null));

            // Takes the current global ccid for the stream and shows the Wi-Fi tip off Wi-Fi. It
            // then stops playback with the controls visible and reloads the cover.
            videoConfig.setAnchorCcid(Define.globalAppleInfo.ccid);
            if (NetWorkManager.INSTANCE.getNetworkType() != NetUtil.NetworkType.WIFI) {
                showWifiTips();
            }
            pausePlayback(true);
            loadCover();

        }

        /**
         * Shows the live room cover only when live info exists; with none, the cover keeps its
         * previous image and visibility.
         */
        private void loadCover() {
            //封面
            if (Define.globalAppleInfo.ccLiveInfo != null) {
                ivCover.setVisibility(View.VISIBLE);
                ImageRequestBuilder option = ImageLoaderManager.INSTANCE.option();
                option.setEmptyDrawables(true, true);
                option.loadInto(ivCover, Define.globalAppleInfo.ccLiveInfo.cover);
            }
        }

        /**
         * Stops any playback first, then replaces videoConfig with a live-by-ccid builder that
         * uses fixed source, scale and bitrate settings and the current global ccid, so the next
         * playVideo uses it.
         */
        private void initVideo() {
            pausePlayback(true);
            VideoConfig.Builder builder = new VideoConfig.Builder();
            builder.setType(VideoConfig.VIDEO_TYPE.LIVE_CCID);
            builder.setUniformSource("pajzs", 1323);
            builder.setScaleMode(3);
            builder.setVbr("high");
            builder.setAnchorCcid(Define.globalAppleInfo.ccid);
            this.videoConfig = builder;
            loadCover();
        }


        @OnClick({R2.id.tv_game_all, R2.id.tv_all_game})
        void toAllGame() {

            GameRouter.openAllGames(headerView.getContext());
        }

        @OnClick(R2.id.tv_to_live_room)
        void toLiveRoom(View view) {
            // Does nothing until live info has been loaded.
            if (Define.globalAppleInfo.ccLiveInfo == null) {
                return;
            }
            CCLive.INSTANCE.toLiveRoom(view.getContext(), Define.globalAppleInfo.ccLiveInfo.roomId, Define.globalAppleInfo.ccLiveInfo.channelId);
        }


        @OnClick(R2.id.layout_video)
        void toggleControl() {
            // A visible overlay starts its 800 ms fade at once; a hidden one reappears and starts
            // fading after 2 s.
            if (layoutVideoControl.getVisibility() == View.VISIBLE) {
                hideControls(0);
            } else {
                showControls(true);
            }

        }

        public void resumePlayback() {
            videoVisible = true;
            playVideo();
        }

        /**
         * stop true also shows the controls with no auto-hide, so the play button stays on screen.
         * stop false, used when a tip or error is shown, leaves the controls as they are. The
         * reset and icon change need videoPlayer to exist.
         */
        public void pausePlayback(boolean stop) {
            videoVisible = false;
            if (videoPlayer != null) {
                videoPlayer.reset();
                if (ivPlay != null) {
                    ivPlay.setImageResource(DrawableIds.ic_video_play);
                }
                if (stop) {
                    showControls(false);
                }
            }
        }

        public void playVideo() {
            if (videoVisible && videoPlayer != null) {
                // Returns early so a stream that is already playing is not restarted. Otherwise it
                // hides the cover and tips, resets the player, loads a fresh config, shows the
                // pause icon and fades the controls after 800 ms.
                if (videoPlayer.getPlayState() == Constants.PLAY_STATE.PLAYING) {
                    return;
                }
                ivCover.setVisibility(View.GONE);
                ViewUtil.setVisibilityAll(View.INVISIBLE, layoutVideoTips);
                videoPlayer.reset();
                videoPlayer.setVideoConfig(videoConfig.build());
                ivPlay.setImageResource(DrawableIds.ic_video_pause);
                hideControls(800);
            }
        }

        public void showControls(boolean duration) {
            View view = layoutVideoControl;
            if (view == null) return;
            // Any pending or running fade is cancelled before the overlay is made fully visible
            // again.
            view.animate().cancel();
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1);
            // true schedules the 800 ms fade to start 2000 ms from now.
            if (duration) {
                hideControls(2000);
            }
        }

        /**
         * start is the delay in ms before an 800 ms fade to transparent. At the end the overlay is
         * set INVISIBLE and the listener cleared, because the view's animate() object, and with it
         * the listener, is reused by later animations.
         */
        public void hideControls(long start) {
            View view = layoutVideoControl;
            if (view == null) return;
            view.animate().cancel();
            view.animate().alpha(0f).setDuration(800L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layoutVideoControl.setVisibility(View.INVISIBLE);
                    layoutVideoControl.animate().setListener(null);
                }
            }).setStartDelay(start).start();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Runs when the parent fragment is destroyed: it unregisters from network changes,
            // stops playback and releases the player.
            videoVisible = false;
            NetWorkManager.INSTANCE.removeNetworkChangeObserver(this);
            pausePlayback(true);
            if (videoPlayer != null) {
                videoPlayer.release();
            }

        }

        @OnClick(R2.id.iv_play)
        void togglePlay() {
            // Uses the player's own state, not videoVisible, to choose between stopping and
            // starting.
            if (videoPlayer.getPlayState() == Constants.PLAY_STATE.PLAYING) {
                pausePlayback(true);
            } else {
                resumePlayback();
            }
        }

        @OnClick(R2.id.iv_mute)
        void toggleMute() {
            // Showing the controls first restarts their 2 s auto-hide, so each mute tap keeps them
            // on screen; muted mirrors the state last set on the player.
            showControls(true);
            if (muted) {
                videoPlayer.setMuted(false);
                muted = false;
                ivMute.setImageResource(DrawableIds.ic_video_unmute);
            } else {
                videoPlayer.setMuted(true);
                muted = true;
                ivMute.setImageResource(DrawableIds.ic_video_mute);
            }
        }

        @OnClick(R2.id.tv_video_tips)
        void interceptClick() {

        }

        /**
         * Both the Wi-Fi tip and the network error set this button's text, and for either it
         * retries playback.
         */
        @OnClick(R2.id.tv_video_action)
        void playOnError() {
            resumePlayback();
        }

        @Override
        public void onNetworkChanged(NetUtil.NetworkType networkType) {
            // No network shows the error, and mobile data shows the Wi-Fi tip. Back on Wi-Fi,
            // playback resumes only if the Wi-Fi tip had stopped it (errorState 0), not after a
            // network error (errorState 1).
            if (networkType == NetUtil.NetworkType.DISABLE) {
                showNetworkError();
            } else {
                if (networkType != NetUtil.NetworkType.WIFI) {
                    showWifiTips();
                } else {
                    if (errorState == 0) {
                        resumePlayback();
                    }
                }
            }
        }

        /**
         * Stops playback without forcing the controls on, records errorState 1 and shows the tip
         * overlay with the network texts.
         */
        public void showNetworkError() {
            pausePlayback(false);
            errorState = 1;
            ViewUtil.setVisibilityAll(View.VISIBLE, layoutVideoTips);
            tvVideoTips.setText(StringIds.game_video_tips_network);
            tvVideoAction.setText(StringIds.game_video_action_network);
        }

        /**
         * errorState 0 lets onNetworkChanged resume playback by itself once Wi-Fi returns.
         */
        public void showWifiTips() {
            pausePlayback(false);
            errorState = 0;
            ViewUtil.setVisibilityAll(View.VISIBLE, layoutVideoTips);
            tvVideoTips.setText(StringIds.game_video_tips_wifi);
            tvVideoAction.setText(StringIds.game_video_action_wifi);
        }

        /**
         * With no match only the title, score, team icons and icon tags change; the live-state
         * text, time and bars keep what they showed before.
         */
        private void updateMatchCard1(MatchInfo match) {
            tvTitle1.setText(match == null ? null : match.seasonName);
            GameTeamInfo teamInfo1 = match == null ? null : match.team1;
            GameTeamInfo teamInfo2 = match == null ? null : match.team2;
            // Scores appear only for live or finished matches, for example team scores 2 and 1
            // give "2 : 1"; upcoming matches show VS.
            if (match != null && (match.isOnLive() || match.isOver())) {
                tvScroe1.setText(teamInfo1 == null ? "0" : teamInfo1.score + " : " + (teamInfo2 == null ? "0" : teamInfo2.score));
            } else {
                tvScroe1.setText("VS");
            }
            ImageRequestBuilder builder1 = ImageLoaderManager.INSTANCE.option();
            builder1.setPlaceholder(DrawableIds.ic_game_empty_team);
            builder1.setError(DrawableIds.ic_game_empty_team);
            // A missing team loads the empty-team drawable directly, and the same drawable is used
            // while loading and after a failed load.
            builder1.loadInto(ivTeam11, teamInfo1 == null ? DrawableIds.ic_game_empty_team : teamInfo1.getIcon());
            ImageRequestBuilder builder2 = ImageLoaderManager.INSTANCE.option();
            builder2.setPlaceholder(DrawableIds.ic_game_empty_team);
            builder2.setError(DrawableIds.ic_game_empty_team);
            builder2.loadInto(ivTeam12, teamInfo2 == null ? DrawableIds.ic_game_empty_team : teamInfo2.getIcon());
            ivTeam11.setTag(teamInfo1);
            ivTeam12.setTag(teamInfo2);
            if (match != null) {
                // Live matches show the live style and their start time as HH:mm. Finished matches
                // show the end text with no time. Upcoming ones show the not-started text and
                // their start time.
                if (match.isOnLive()) {
                    tvLiveState1.setText(StringIds.game_on_live);
                    viewBar1.setBackgroundResource(DrawableIds.shape_on_live);
                    ivBottomBar1.setImageResource(DrawableIds.ic_on_live_bar);
                    tvLiveTime1.setText(TimeUtil.longToTimeStr(match.getStartTime(), "HH:mm"));
                } else {
                    tvLiveState1.setText(match.isOver() ? StringIds.game_end : StringIds.game_live_not_start);
                    viewBar1.setBackgroundResource(DrawableIds.shape_not_start);
                    ivBottomBar1.setImageResource(DrawableIds.shape_not_start_bottom);
                    tvLiveTime1.setText(match.isOver() ? null : TimeUtil.longToTimeStr(match.getStartTime(), "HH:mm"));
                }
            }
        }

        /**
         * Same as updateMatchCard1, but for the second card and its views.
         */
        private void updateMatchCard2(MatchInfo match) {
            tvTitle2.setText(match == null ? null : match.seasonName);
            GameTeamInfo teamInfo1 = match == null ? null : match.team1;
            GameTeamInfo teamInfo2 = match == null ? null : match.team2;
            if (match != null && (match.isOnLive() || match.isOver())) {
                tvScroe2.setText(teamInfo1 == null ? "0" : teamInfo1.score + " : " + (teamInfo2 == null ? "0" : teamInfo2.score));
            } else {
                tvScroe2.setText("VS");
            }
            ImageRequestBuilder builder1 = ImageLoaderManager.INSTANCE.option();
            builder1.setPlaceholder(DrawableIds.ic_game_empty_team);
            builder1.setError(DrawableIds.ic_game_empty_team);
            builder1.loadInto(ivTeam21, teamInfo1 == null ? DrawableIds.ic_game_empty_team : teamInfo1.getIcon());
            ImageRequestBuilder builder2 = ImageLoaderManager.INSTANCE.option();
            builder2.setPlaceholder(DrawableIds.ic_game_empty_team);
            builder2.setError(DrawableIds.ic_game_empty_team);
            builder2.loadInto(ivTeam22, teamInfo2 == null ? DrawableIds.ic_game_empty_team : teamInfo2.getIcon());
            ivTeam21.setTag(teamInfo1);
            ivTeam22.setTag(teamInfo2);
            if (match != null) {
                if (match.isOnLive()) {
                    tvLiveState2.setText(StringIds.game_on_live);
                    viewBar2.setBackgroundResource(DrawableIds.shape_on_live);
                    ivBottomBar2.setImageResource(DrawableIds.ic_on_live_bar);
                    tvLiveTime2.setText(TimeUtil.longToTimeStr(match.getStartTime(), "HH:mm"));
                } else {
                    tvLiveState2.setText(match.isOver() ? StringIds.game_end : StringIds.game_live_not_start);
                    viewBar2.setBackgroundResource(DrawableIds.shape_not_start);
                    ivBottomBar2.setImageResource(DrawableIds.shape_not_start_bottom);
                    tvLiveTime2.setText(match.isOver() ? null : TimeUtil.longToTimeStr(match.getStartTime(), "HH:mm"));
                }
            }
        }
    }
}
