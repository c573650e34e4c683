/*
 * Shows the user's own friend-circle timeline in a load-more list, topped by a header with message
 * and album shortcuts and a strip of recent album photos. onLazyInit builds the header, the
 * adapter and the page loader, and then subscribes to LiveData events. Those events patch the list
 * and header in place, so published, deleted or commented circles and added or deleted photos show
 * without a reload. loadCircles fetches pages through FriendCircleService: page 0 replaces the
 * list and also refreshes the album strip, while later pages append. Role and login changes empty
 * the adapter and set needsRefresh, which onResume consumes by calling resetLoginView once.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import app.ui.ids3.DrawableRes2;
import app.app.ui.module.res.LayoutRes2;
import app.ui.ids3.StringRes2;
import app.ui.ids3.ViewIds;
import com.netease.gameforums.modules.me.navigation.MeNavigator;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.MyAlbumResponse;
import com.netease.gameforums.common.im.response.friendcircle.OwnCircleListResponse;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageOptions;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.model.friendcircle.AlbumInfo;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.friendcircle.viewholder.BaseCircleViewHolder;
import com.netease.gameforums.common.modules.friendcircle.viewholder.EmptyCircleViewHolder;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.me.event.LiveDataBus;
import com.netease.gameforums.modules.me.ui.BaseFriendChildFragment;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullRefreshAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendCircleFragment extends BaseFriendChildFragment {
    /**
     * Hosts the header view and circleAdapter; assigned by the view binding.
     */
    @BindView(2345)
    PullRefreshRecyclerView rvContent;

    /**
     * Created on the first onLazyInit and reused afterwards; observers and album callbacks
     * null-check it before use.
     */
    private HeaderViewHolder headerHolder;

    /**
     * Created in onLazyInit before observeLiveData runs, which is why the delete and comment
     * observers use it without a null check.
     */
    private MultiRecyclerViewAdapter<BaseCircleInfo> circleAdapter;
    /**
     * 是否需要刷新数据
     */
    private boolean needsRefresh;


    /**
     * 订阅需要更新数据
     */
    private void observeLiveData() {
        // Observers are tied to this fragment's lifecycle; deleted photo ids arrive as map keys,
        // matched against photoGuid in removeAlbums.
        LiveDataBus.INSTANCE.getDeletePhotoLiveData().observe(this, deletedPhotoIds -> {
            if (headerHolder != null) {
                headerHolder.removeAlbums(deletedPhotoIds);
            }
        });

        LiveDataBus.INSTANCE.getAddPhtotLiveData().observe(this, addedPhoto -> {
            if (headerHolder != null) {
                headerHolder.addAlbum(addedPhoto);
            }
        });

        // Finds the first item whose circleGuid matches. For example, guids [a, b, c] with b
        // deleted give dataPos 1, and that item is removed. If nothing matches, dataPos stays -1
        // and the list is untouched.
        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getDeleteCircleLiveData().observe(this, circleGuid -> {
            int dataPos = -1;
            for (int i = 0; i < circleAdapter.getDatas().size(); i++) {
                if (TextUtils.equals(circleAdapter.getDatas().get(i).circleGuid, circleGuid)) {
                    dataPos = i;
                    break;
                }
            }
            if (dataPos != -1) {
                circleAdapter.remove(circleAdapter.getItem(dataPos));
            }
        });

        // A newly published circle is inserted at position 0; a null event or one without a guid
        // is ignored.
        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getPublishCircleSuccessLiveData().observe(this, baseCircle -> {
            if (circleAdapter != null && baseCircle != null && !TextUtils.isEmpty(baseCircle.circleGuid)) {
                circleAdapter.addData(0, baseCircle);
            }
        });

        // Adds the comment to the matching circle locally by incrementing commentCount and
        // redrawing only that row, instead of reloading the page.
        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getCommentCircleLiveData().observe(this, circleCommentInfo -> {
            if (circleCommentInfo == null || TextUtils.isEmpty(circleCommentInfo.circleGuid)) {
                return;
            }
            int dataPos = -1;
            for (int i = 0; i < circleAdapter.getDatas().size(); i++) {
                if (TextUtils.equals(circleAdapter.getDatas().get(i).circleGuid, circleCommentInfo.circleGuid)) {
                    dataPos = i;
                    break;
                }
            }
            if (dataPos != -1) {
                circleAdapter.getDatas().get(dataPos).commentCount++;
                circleAdapter.notifyItemChanged(dataPos);
            }
        });
    }

    /**
     * Both shortcuts check the FRIEND_CIRCLE role limit first; if it is not allowed, the click
     * does nothing.
     */
    private void bindHeaderClicks() {
        headerHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) {
                    return;
                }
                MeNavigator.openFriendCircleMsg(FriendCircleFragment.this.asFragment());
            }
        });
        headerHolder.tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) {
                    return;
                }
                MeNavigator.openFriendCircleAlbum(FriendCircleFragment.this.asFragment());
            }
        });
    }


    @Override
    public int getLayoutId() {
        return LayoutRes2.fragment_me_child_friend_circle;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringRes2.me_fragment_title_friend_circle);
    }

    @Override
    public void onLazyInit() {

        if (headerHolder == null) {
            // Inflated with attachToRoot false, because the list attaches it itself through
            // addHeaderView.
            final View headerView = ViewUtil.inflateLayout(getContext(), LayoutRes2.item_friend_header, rvContent.getRecyclerView(), false);
            headerHolder = new HeaderViewHolder(headerView);
        }
        // Runs on every onLazyInit, so the listeners are set again even when the header is reused.
        bindHeaderClicks();
        rvContent.addHeaderView(headerHolder.rootView);
        rvContent.setEmptyAsItem(true);
        rvContent.setEmptyHeight(UIHelper.dip2px(200));
        // ONLY_MORE leaves only load-more paging to the widget; page 0 comes from onLazyLoadData.
        rvContent.setMode(PullMode.ONLY_MORE);
        rvContent.setDataLoader(new PullRefreshAdapter() {
            @Override
            public void onLoadMore(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int page) {
                loadCircles(page);
            }
        });

        // Starts with no data. The circle item types are registered first, then the empty holder.
        circleAdapter = new MultiRecyclerViewAdapter<>(getContext(), null);
        Define.appendCircleHolders(circleAdapter);
        circleAdapter.appendHolder(EmptyCircleViewHolder.class, BaseCircleInfo.TYPE_EMPTY);
        BaseCircleViewHolder.setDefaultClick(circleAdapter);
        rvContent.setAdapter(circleAdapter);

        resetLoginView();
        observeLiveData();
    }

    @Override
    public void onLazyLoadData() {
        // Page 0 replaces the list and also triggers the album request inside loadCircles.
        loadCircles(0);
    }

    @Override
    public void onRefreshData() {
        // Refreshing only scrolls to the top; no data is requested here.
        rvContent.scrollToTop();
    }

    @Override
    public boolean needsLazyLoad() {
        return rvContent.isAtTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before resetLoginView, so a second resume without a new change does
        // nothing.
        if (needsRefresh) {
            needsRefresh = false;
            resetLoginView();
        }
    }

    @Override
    public void onRoleChanged(RoleTable currentRole) {
        super.onRoleChanged(currentRole);
        // A null role switches to the logged-out view. Otherwise the list is emptied now and the
        // reload is deferred to the next onResume.
        if (currentRole == null) {
            resetUnLoginView();
        } else {
            needsRefresh = true;
            circleAdapter.updateData(null);
        }
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo event) {
        super.onLoginEvent(event);
        // Only app-level login events clear the list; other login events just reach the base
        // class.
        if (event.isAppLogin()) {
            needsRefresh = true;
            circleAdapter.updateData(null);
        }
    }

    private void loadCircles(final int page) {
        final FriendCircleService friendCircleService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        // Without the service there is no request and the loader state is left as it is.
        if (friendCircleService == null) {
            return;
        }
        friendCircleService.getOwnCircleList(page, new IMSendResponseListener<OwnCircleListResponse>(this.asFragment()) {
            @Override
            public void onResponse(@NonNull OwnCircleListResponse message) {
                // Page 0 replaces the adapter data. Later pages are first checked with
                // checkListEmpty and then appended.
                if (page == 0) {
                    circleAdapter.updateData(message.response);
                } else {
                    rvContent.checkListEmpty(message.response);
                    circleAdapter.addMore(message.response);
                }
                rvContent.finishRefresh(false);
                // The response's pos, not page + 1, is passed to setPage as the paging value.
                rvContent.setPage(message.pos);
                resetUnLoginView();
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page empties the list, while a failed later page keeps the items
                // already shown. setPage(page) puts the failed page value back.
                if (page == 0) {
                    circleAdapter.updateData(null);
                }
                rvContent.finishRefresh(false);
                resetUnLoginView();
                rvContent.setPage(page);
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.CIRCLE_TIMELINE;
            }
        });
        if (page == 0) {
            // Album data is requested only with page 0; the count 5 matches the 5 used when
            // trimming in addAlbum.
            friendCircleService.getMyAlbum(0, 5, new IMSendResponseListener<MyAlbumResponse>(this.asFragment()) {
                @Override
                public void onResponse(@NonNull MyAlbumResponse message) {
                    if (headerHolder != null) {
                        headerHolder.bindAlbum(message);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (headerHolder != null) {
                        // An error hides the album row through the null branch of bindAlbum.
                        headerHolder.bindAlbum((MyAlbumResponse)null);
                    }
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_ALBUM;
                }
            });
        }
    }


    /**
     * Holds the bound header views and a local albumList kept in step with the album response and
     * with photo add and delete events; the strip is redrawn from that list each time.
     */
    static class HeaderViewHolder {
        final View rootView;
        @BindView(2530)
        TextView tvMessage;
        @BindView(2449)
        TextView tvAlbum;
        @BindView(2097)
        View dividerAlbum;
        @BindView(2189)
        LinearLayout layoutAlbum;
        @BindView(2476)
        TextView tvCount;

        /**
         * Null until bindAlbum receives photos or addAlbum runs; addAlbum and removeAlbums change
         * it in place.
         */
        List<AlbumInfo> albumList;

        HeaderViewHolder(View v) {
            rootView = v;
            ButterKnifeUtil.bind(this, v);
        }

        void addAlbum(AlbumInfo addedAlbum) {
            if (addedAlbum == null) {
                return;
            }
            // isEmpty also covers null, so the first added photo creates the list.
            if (ToolUtil.isEmpty(albumList)) {
                albumList = new ArrayList<>();
            }
            // The newest photo goes first, then the list is cut with ToolUtil.subList to 5, the
            // same count the header requests.
            albumList.add(0, addedAlbum);
            albumList = ToolUtil.subList(albumList, 5);
            ViewUtil.setVisibilityAll(View.VISIBLE, layoutAlbum);
            FillViewUtil.fillView(albumList, layoutAlbum, LayoutRes2.item_friend_header_album, albumAdapter);
        }

        /**
         * Deleted ids are map keys compared with photoGuid. Removing through the iterator avoids
         * changing the list while looping over it. For example, [p1, p2, p3] with key p2 leaves
         * [p1, p3], which is redrawn; an emptied list hides the divider and the strip.
         */
        void removeAlbums(Map<String, Void> deletedAlbums) {
            if (ToolUtil.isEmpty(albumList) || ToolUtil.isEmpty(deletedAlbums)) {
                return;
            }
            Iterator<AlbumInfo> iterator = albumList.iterator();
            while (iterator.hasNext()) {
                if (deletedAlbums.containsKey(iterator.next().photoGuid)) {
                    iterator.remove();
                }
            }
            if (ToolUtil.isEmpty(albumList)) {
                ViewUtil.setVisibilityAll(View.GONE, dividerAlbum, layoutAlbum);
            } else {
                ViewUtil.setVisibilityAll(View.VISIBLE, dividerAlbum, layoutAlbum);
                FillViewUtil.fillView(albumList, layoutAlbum, LayoutRes2.item_friend_header_album, albumAdapter);
            }
        }

        /**
         * A null or empty response hides the divider and strip. A non-empty one replaces albumList
         * and redraws from it.
         */
        void bindAlbum(MyAlbumResponse message) {
            if (message == null || ToolUtil.isEmpty(message.response)) {
                ViewUtil.setVisibilityAll(View.GONE, dividerAlbum, layoutAlbum);
            } else {
                albumList = message.response;
                ViewUtil.setVisibilityAll(View.VISIBLE, dividerAlbum, layoutAlbum);
                FillViewUtil.fillView(message.response, layoutAlbum, LayoutRes2.item_friend_header_album, albumAdapter);
            }
        }

        /**
         * Each photo gets width 0 and weight 1, so all photos share the row equally, and every
         * photo after the first gets a 12dp left gap. For example, three photos each take a third
         * of the width left after two gaps.
         */
        private FillViewUtil.ItemCreator<AlbumInfo, InnerPhotoViewHolder> albumAdapter = new FillViewUtil.ItemCreator<AlbumInfo, InnerPhotoViewHolder>() {
            private final int itemSpacing = UIHelper.dip2px(12);

            @Override
            public InnerPhotoViewHolder onCreateViewHolder(View view, AlbumInfo albumInfo, int position) {
                // The cast relies on the items being children of layoutAlbum, a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.weight = 1;
                if (position != 0) {
                    layoutParams.leftMargin = itemSpacing;
                }
                return new InnerPhotoViewHolder(view);
            }
        };

        static class InnerPhotoViewHolder extends FillViewUtil.FillViewHolder<AlbumInfo> {
            NEImageView ivPhoto = findViewById(ViewIds.iv_photo);

            /**
             * Shared by all photo holders; the static block sets an 80dp by 80dp size once.
             */
            private static final ImageOptions CONFIG = new ImageOptions();

            static {
                CONFIG.setSize(UIHelper.dip2px(80), UIHelper.dip2px(80));
            }

            public InnerPhotoViewHolder(View view) {
                super(view);
            }
            @Override
            public void onBindData(AlbumInfo data, int position, boolean isLastPosition) {
                ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
                builder.setCallback(CONFIG);
                builder.setError(DrawableRes2.ic_error_gray);
                builder.loadInto(ivPhoto, data.photoUrl);
            }
        }


    }
}
