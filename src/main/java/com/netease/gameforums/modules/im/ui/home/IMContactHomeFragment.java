/*
 * Shows the IM contacts tab as an expandable list with three groups, friends, chat channels and
 * the player's union, under a header of add-friend shortcuts. initView builds the groups into
 * contactGroups and attaches InnerAdapter; loadFriends then fills the friend group from
 * RoleManager and starts a 7-second interval that calls refreshOnlineState, which is throttled to
 * once per 8 seconds and re-sorts friends with online ones first. friendPair, groupPair and
 * unionPair point into contactGroups and are replaced whenever reloadContacts rebuilds it after a
 * role change or app login. Child clicks route through ImRouter to a private, world, meet or union
 * room.
 */
package com.netease.gameforums.modules.im.ui.home;

import app.resource.ids.LayoutRes2;
import app.resource.ids.ResourceIds;
import app.resource.ids.StringRes2;
import app.base.shared.module.im.DrawableRes;
import app.base.shared.module.im.ColorRes;
import app.route.im.ImRouter;
import app.rx.RxUtils;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ListViewCompat;

import butterknife.BindView;

import com.netease.gameforums.baselib.app.rxlife.RxLifeCycle;
import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.im.response.friend.FriendApplyListResponse;
import com.netease.gameforums.common.im.response.friendcircle.FriendOnlineStateResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.RankResource;
import com.netease.gameforums.common.model.im.FriendOnLineStateMessage;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.im.entity.HomeMessageContactChildInfo;
import com.netease.gameforums.modules.im.entity.HomeMessageContactParentInfo;
import com.netease.gameforums.modules.im.event.LiveDataBus;
import com.netease.gameforums.modules.im.ui.chat.ChatRoomActivity;
import com.netease.gameforums.modules.im.ui.chat.PrivateRoomActivity;
import com.netease.gameforums.modules.im.ui.chat.UnionRoomActivity;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.pullrefresh.DefaultPullRefreshLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IMContactHomeFragment extends NEBaseAppFragment {
    @BindView(2068)
    ExpandableListView expandableList;
    @BindView(2455)
    DefaultPullRefreshLayout refreshLayout;
    /**
     * Ordered group data whose index is the list's group position, so after buildContactGroups
     * friends are 0, channels 1 and union 2.
     */
    private List<Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>>> contactGroups = new ArrayList<>();
    InnerAdapter adapter;
    private Disposable onlineStateDisposable;
    /**
     * Time of the last online-state request actually sent; refreshOnlineState compares against it
     * to throttle.
     */
    long lastOnlineStateRequestTime;
    View headerView;
    /**
     * Static, so the last online-state reply outlives this fragment and seeds states for friends
     * rebuilt by loadFriends before a fresh reply arrives.
     */
    private static FriendOnlineStateResponse friendOnlineState;

    /**
     * Direct handles to entries of contactGroups; each buildContactGroups replaces them, so
     * callbacks reach the current friend list through friendPair.
     */
    private Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> friendPair;
    private Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> groupPair;
    private Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> unionPair;

    /**
     * Publishes whether any friend applications are pending to the apply-tips LiveData, which the
     * header's tip view observes; runs from initView and every onResume.
     */
    private void fetchFriendApplyList() {
        ModuleManager.INSTANCE.getService(FriendCircleService.class).getFriendApplyList(new IMSendResponseListener<FriendApplyListResponse>(this) {

            @Override
            public void onResponse(@NonNull FriendApplyListResponse response) {
                LiveDataBus.INSTANCE.getApplyTipsLiveData().setData(!ToolUtil.isEmpty(response.roleTables));
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.FRIEND_APPLY_LIST;
            }
        });
    }

    /**
     * Reports each friend's last known state to the service and applies the reply. With the
     * 7-second poll, ticks at 0, 7 and 14 s give gaps of 0, 7000 ms (skipped, not above 8000) and
     * 14000 ms (sent), so requests go out about every 14 s, and onResume calls share the same
     * window.
     */
    private void refreshOnlineState() {
        long now = System.currentTimeMillis();
        // 8 秒内不重复请求在线状态
        if (now - lastOnlineStateRequestTime <= 8000) {
            return;
        }
        // The timestamp is only updated after this check, so a call made before the friend group
        // exists does not block the next one.
        if (friendPair == null) {
            return;
        }
        lastOnlineStateRequestTime = now;
        FriendOnLineStateMessage onLineStateMessage = new FriendOnLineStateMessage();
        // A friend with no state yet is reported as offline.
        for (HomeMessageContactChildInfo childInfo : friendPair.second) {
            FriendOnlineStateResponse.State state = childInfo.state;
            if (state != null && state.isOnline) {
                onLineStateMessage.appendOnLine(childInfo.roleTable.guid);
            } else {
                onLineStateMessage.appendOffLine(childInfo.roleTable.guid);
            }
        }
        ModuleManager.INSTANCE.getService(FriendCircleService.class).fetchFriendOnlineState(onLineStateMessage, new IMSendResponseListener<FriendOnlineStateResponse>(this) {
            // Online friends first: for o1 online and o2 offline, Boolean.compare(true, false) is
            // 1, negated to -1, so o1 sorts ahead; equal states compare as 0.
            Comparator<HomeMessageContactChildInfo> comparator = (o1, o2) -> -Boolean.compare(o1.isOnLine(), o2.isOnLine());

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.FETCH_FRIEND_ONLINE_STATE;
            }

            @Override
            public void onResponse(@NonNull FriendOnlineStateResponse response) {
                // Cached even when the view is gone, so the next loadFriends can reuse it.
                friendOnlineState = response;
                // The reply may arrive after the adapter or friend group is gone; then only the
                // cache is updated.
                if (adapter != null && friendPair != null) {
                    for (HomeMessageContactChildInfo childInfo : friendPair.second) {
                        childInfo.state = response.getState(childInfo.roleTable.guid);
                    }
                    ToolUtil.safeSort(friendPair.second, comparator);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Adapts contactGroups to the ExpandableListView: group rows show a name and arrow, child rows
     * are picked by item type, and expand or collapse changes are written back into the group info
     * so arrows and rebuilds follow them.
     */
    class InnerAdapter extends BaseExpandableListAdapter {

        @Nullable
        Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> getGroupPair(int groupPosition) {
            if (!ToolUtil.indexIn(contactGroups, groupPosition)) {
                return null;
            }
            return contactGroups.get(groupPosition);
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // A missing child maps to type 0, which getChildView renders as an empty Space.
            HomeMessageContactChildInfo child = getChild(groupPosition, childPosition);
            if (child == null) {
                return 0;
            }
            return child.getItemType();
        }

        @Override
        public int getChildTypeCount() {
            // Types returned by getChildType must stay below this count for view recycling, so
            // item types must lie in 0 to 3.
            return 4;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled convertView always comes from the same child type, so its tag is the
            // holder class this case expects; each holder constructor tags its own view, while the
            // spacer is tagged here.
            int childType = getChildType(groupPosition, childPosition);
            View itemView;
            switch (childType) {
                case HomeMessageContactChildInfo.TYPE_FRIEND:
                    FriendViewHolder friendViewHolder;
                    if (convertView == null) {
                        friendViewHolder = new FriendViewHolder(ViewUtil.inflateLayout(getContext(), LayoutRes2.item_im_home_contact_friend, parent, false));
                        itemView = friendViewHolder.itemView;
                    } else {
                        friendViewHolder = (FriendViewHolder) convertView.getTag();
                        itemView = convertView;
                    }
                    friendViewHolder.bind(getChild(groupPosition, childPosition));
                    break;
                case HomeMessageContactChildInfo.TYPE_CHAT:
                    ChatViewHolder chatViewHolder;
                    if (convertView == null) {
                        chatViewHolder = new ChatViewHolder(ViewUtil.inflateLayout(getContext(), LayoutRes2.item_im_home_contact_chat, parent, false));
                        itemView = chatViewHolder.itemView;
                    } else {
                        chatViewHolder = (ChatViewHolder) convertView.getTag();
                        itemView = convertView;
                    }
                    chatViewHolder.bind(getChild(groupPosition, childPosition));
                    break;
                // Type 0 and any unknown type get a blank Space with nothing to bind, so a reused
                // spacer is returned as is.
                case 0:
                default:
                    SpacerViewHolder spacerViewHolder;
                    if (convertView == null) {
                        spacerViewHolder = new SpacerViewHolder(getContext());
                        itemView = spacerViewHolder.view;
                        itemView.setTag(spacerViewHolder);
                    } else {
                        itemView = convertView;
                    }
            }
            return itemView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (ToolUtil.isEmpty(contactGroups)) {
                return 0;
            }
            Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> groupPair = getGroupPair(groupPosition);
            // Empty or out-of-range groups report no children; the group click listener in
            // initView uses this to ignore taps on them.
            if (groupPair == null || ToolUtil.isEmpty(groupPair.second)) {
                return 0;
            }
            return groupPair.second.size();
        }

        @Override
        public int getGroupCount() {
            return ToolUtil.isEmpty(contactGroups) ? 0 : contactGroups.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentViewHolder parentViewHolder;
            View itemView;
            if (convertView == null) {
                parentViewHolder = new ParentViewHolder(ViewUtil.inflateLayout(getContext(), LayoutRes2.item_home_contact_parent, parent, false));
                itemView = parentViewHolder.itemView;
            } else {
                parentViewHolder = (ParentViewHolder) convertView.getTag();
                itemView = convertView;
            }
            // getGroup returns null for a stale position, and bind then leaves the recycled row
            // unchanged.
            parentViewHolder.bind(getGroup(groupPosition));
            return itemView;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Stores the state in the group info so ParentViewHolder turns the arrow and
            // reloadContacts can re-expand; the refresh redraws the group row.
            HomeMessageContactParentInfo group = getGroup(groupPosition);
            if (group != null) {
                group.expanded = false;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            HomeMessageContactParentInfo group = getGroup(groupPosition);
            if (group != null) {
                group.expanded = true;
                notifyDataSetChanged();
            }
        }

        @Override
        public HomeMessageContactChildInfo getChild(int groupPosition, int childPosition) {
            Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> groupPair = getGroupPair(groupPosition);
            if (groupPair == null) {
                return null;
            }
            if (!ToolUtil.indexIn(groupPair.second, childPosition)) {
                return null;
            }
            return groupPair.second.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public HomeMessageContactParentInfo getGroup(int groupPosition) {
            Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> group = getGroupPair(groupPosition);
            return group == null ? null : group.first;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child is selectable so the child click listener in initView receives both
            // friend and channel taps.
            return true;
        }

        class ParentViewHolder {
            @BindView(2394)
            TextView tvName;
            @BindView(2102)
            ImageView ivArrow;

            View itemView;

            ParentViewHolder(View v) {
                itemView = v;
                // Tagging the row with its holder lets getGroupView and getChildView recover the
                // holder from convertView.
                itemView.setTag(this);
                ButterKnifeUtil.bind(this, v);
            }

            void bind(HomeMessageContactParentInfo info) {
                if (info == null) {
                    return;
                }
                tvName.setText(info.name);
                // Rotation is 270 degrees when expanded and 90 when collapsed; the row is rebound
                // after each expand or collapse refresh.
                ivArrow.setRotation(info.expanded ? 270 : 90);
            }
        }

        class FriendViewHolder {
            @BindView(2441)
            UserAvatarLayout viewAvatar;
            @BindView(2394)
            TextView tvName;
            @BindView(2415)
            TextView tvState;
            @BindView(2369)
            NETextView tvChat;

            View itemView;

            FriendViewHolder(View v) {
                itemView = v;
                itemView.setTag(this);
                ButterKnifeUtil.bind(this, v);
            }

            void bind(HomeMessageContactChildInfo info) {
                if (info == null) {
                    return;
                }
                viewAvatar.setRole(info.roleTable);
                // The rank name, looked up from the friend's rank level, fills the first slot of
                // the state line in every case.
                RankResource rankResource = GameResourceManager.INSTANCE.getResource().getRank(info.roleTable.rankLevel);
                FriendOnlineStateResponse.State state = info.state;
                // No state yet and an offline state produce the same text, with the offline label
                // where the state description would go.
                if (state != null) {
                    if (state.isOnline) {
                        String stateFormat = StringUtil.getString(StringRes2.im_home_contact_friend_state, rankResource.rankDetailName, state.getStateDesc());
                        // The span starts at the state description inside the formatted line and
                        // colours it green.
                        SpanUtil.StyledSpanBuilder spanBuilder = SpanUtil.from(stateFormat).start(info.state.getStateDesc());
                        spanBuilder.setTextColorRes(ColorRes.common_green);
                        spanBuilder.applyTo(tvState);
                    } else {
                        tvState.setText(StringUtil.getString(StringRes2.im_home_contact_friend_state, rankResource.rankDetailName, StringUtil.getString(StringRes2.common_offline)));
                    }
                } else {
                    tvState.setText(StringUtil.getString(StringRes2.im_home_contact_friend_state, rankResource.rankDetailName, StringUtil.getString(StringRes2.common_offline)));
                }
                tvName.setText(info.roleTable.getNickName());
            }
        }

        class ChatViewHolder {
            @BindView(2116)
            NEImageView ivIcon;
            @BindView(2382)
            TextView tvFun;
            @BindView(2369)
            NETextView tvChat;

            View itemView;

            ChatViewHolder(View v) {
                itemView = v;
                itemView.setTag(this);

                ButterKnifeUtil.bind(this, v);
            }

            void bind(HomeMessageContactChildInfo info) {
                if (info == null) {
                    return;
                }

                // funIcon holds a drawable resource id, the same value the child click listener
                // compares to choose a room.
                ImageLoaderManager.INSTANCE.loadImage(ivIcon, info.funIcon);
                tvFun.setText(info.chatName);
            }
        }

        class SpacerViewHolder {
            View view;

            SpacerViewHolder(Context context) {
                view = new Space(context);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.fragment_im_home_contact;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringRes2.im_home_contact);
    }

    @Override
    protected void initView(View view) {
        adapter = new InnerAdapter();
        // Pull-to-refresh reloads the friend list.
        refreshLayout.setOnRefreshListener(this::loadFriends);
        // The pull gesture starts only when the list cannot scroll further up, meaning it is at
        // its top.
        refreshLayout.setCheckListener((v, header) -> !ListViewCompat.canScrollList(expandableList, -1));
        headerView = createHeaderView();
        // Added before setAdapter, the order ListView has long required for header views.
        if (headerView != null) {
            expandableList.addHeaderView(headerView);
        }
        // Groups are built before the adapter is attached, then the expanded flags set during the
        // build are applied to the list.
        buildContactGroups();
        expandableList.setAdapter(adapter);
        for (int i = 0; i < contactGroups.size(); i++) {
            Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> childrenPair = contactGroups.get(i);
            if (childrenPair.first.expanded) {
                expandableList.expandGroup(i);
            }
        }
        // Returning true consumes the click so the list's own toggle does not also run; childless
        // groups never open, and others toggle, which calls onGroupExpanded or onGroupCollapsed.
        expandableList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (adapter.getChildrenCount(groupPosition) <= 0) {
                return true;
            }
            if (expandableList.isGroupExpanded(groupPosition)) {
                expandableList.collapseGroup(groupPosition);
            } else {
                expandableList.expandGroup(groupPosition);
            }
            return true;
        });
        expandableList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            HomeMessageContactChildInfo child = adapter.getChild(groupPosition, childPosition);
            if (child == null) {
                return true;
            }
            // Only friend children carry a roleTable; channel children are told apart by their
            // icon resource.
            if (child.roleTable != null) {
                asFragment();
                ImRouter.openPrivateRoom(IMContactHomeFragment.this, new PrivateRoomActivity.Data().setTarget(child.roleTable));
                return true;
            }
            // 0 means no icon, so the tap does nothing.
            if (child.funIcon == 0) {
                return true;
            }
            if (child.funIcon == DrawableRes.ic_im_world) {
                asFragment();
                ImRouter.openChatRoom(IMContactHomeFragment.this, (ChatRoomActivity.Data) null);
            } else if (child.funIcon == DrawableRes.ic_im_meet) {
                asFragment();
                ImRouter.openMeetRoom(IMContactHomeFragment.this);
            } else if (child.funIcon == DrawableRes.ic_im_union) {
                asFragment();
                ImRouter.openUnionRoom(IMContactHomeFragment.this, (UnionRoomActivity.Data) null);
            }
            return true;
        });
        // The friend list loads now and again whenever a friend is added or a refresh is requested
        // elsewhere; both observers are tied to this fragment's lifecycle.
        loadFriends();
        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getAddFriendLiveData().observe(this, roleTable -> loadFriends());
        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getRefreshFriendLiveData().observe(this, v -> loadFriends());

        fetchFriendApplyList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling; the null field is what scheduleOnlineStatePolling checks before starting
        // a new interval.
        RxUtils.disposeQuietly(onlineStateDisposable);
        onlineStateDisposable = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subject to the 8-second throttle, so resuming shortly after a request sends nothing.
        refreshOnlineState();
        fetchFriendApplyList();
    }

    @Override
    public void onRoleChanged(RoleTable curRole) {
        // A null role keeps the current contacts.
        if (curRole == null) {
            return;
        }
        reloadContacts();
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo eventInfo) {
        // Only app-level logins rebuild the contacts; other login events are ignored.
        if (eventInfo.isAppLogin()) {
            reloadContacts();
        }
    }

    /**
     * Inflates the shortcut header, or returns null if inflation fails, in which case initView
     * adds no header.
     */
    private View createHeaderView() {
        View headerView = ViewUtil.inflateLayout(getContext(), LayoutRes2.item_contact_header, null, false);
        if (headerView == null) {
            return null;
        }
        ViewUtil.setClickListener(headerView.findViewById(ResourceIds.tv_qrcode), v -> {
            asFragment();
            ImRouter.openMyQrCode(IMContactHomeFragment.this);
        });
        ViewUtil.setClickListener(headerView.findViewById(ResourceIds.tv_face_to_face), v -> {
            asFragment();
            ImRouter.openFaceToFaceAddFriend(IMContactHomeFragment.this);
        });
        ViewUtil.setClickListener(headerView.findViewById(ResourceIds.tv_recommand), v -> {
            asFragment();
            ImRouter.openRecommendFriends(IMContactHomeFragment.this);
        });
        ViewUtil.setClickListener(headerView.findViewById(ResourceIds.layout_apply_list), v -> {
            asFragment();
            ImRouter.openApplyList(IMContactHomeFragment.this);
        });
        final View ivTips = headerView.findViewById(ResourceIds.iv_tips);
        // INVISIBLE keeps the tip's space so the row does not shift when the dot appears.
        LiveDataBus.INSTANCE.getApplyTipsLiveData().observe(this, resultB -> ViewUtil.setVisibilityAll(resultB ? View.VISIBLE : View.INVISIBLE, ivTips));
        return headerView;
    }

    private void loadFriends() {
        // Replaces the friend group's children with the fetched roles, seeding each from the
        // static online-state cache, then redraws and starts polling.
        RoleManager.INSTANCE.fetchFriends(this, new SimpleCallback<List<RoleTable>>() {
            @Override
            public void onCall(List<RoleTable> result) {
                // Writes through friendPair, so after reloadContacts the fetched list lands in the
                // new friend group.
                if (friendPair != null) {
                    friendPair.second.clear();
                    if (!ToolUtil.isEmpty(result)) {
                        for (RoleTable roleTable : result) {
                            HomeMessageContactChildInfo childInfo = new HomeMessageContactChildInfo();
                            childInfo.roleTable = roleTable;
                            if (friendOnlineState != null) {
                                childInfo.state = friendOnlineState.getState(roleTable.guid);
                            }
                            friendPair.second.add(childInfo);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Group 0 is the friend group by buildContactGroups' order; an empty friend
                    // list is not expanded.
                    if (!ToolUtil.isEmpty(friendPair.second)) {
                        expandableList.expandGroup(0);
                    }
                }
                // The refresh indicator stops on both success and error, but polling starts only
                // after a successful fetch.
                refreshLayout.finishRefresh();
                scheduleOnlineStatePolling();
            }

            @Override
            public void onError(Throwable error) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Appends the three groups to contactGroups without clearing it, so reloadContacts clears
     * first. Friends come from the current role's cached friend list without online state; the
     * channel group always holds the world and meet channels; the union group gets one child only
     * when the role has club info. Groups with children start expanded, so an empty union group
     * stays collapsed.
     */
    private void buildContactGroups() {
        // 1. 构建 朋友分组
        HomeMessageContactParentInfo friendParent = new HomeMessageContactParentInfo();
        List<HomeMessageContactChildInfo> friendList = new ArrayList<>();
        friendParent.name = StringUtil.getString(StringRes2.im_home_contact_friend_parent);
        friendPair = Pair.create(friendParent, friendList);
        RoleTable curRole = RoleManager.INSTANCE.getCurRole();
        if (curRole != null && !ToolUtil.isEmpty(curRole.friends)) {
            for (RoleTable roleTable : curRole.friends) {
                HomeMessageContactChildInfo childInfo = new HomeMessageContactChildInfo();
                childInfo.roleTable = roleTable;
                friendPair.second.add(childInfo);
            }
        }

        // 2. 构建 群分组
        HomeMessageContactParentInfo groupParent = new HomeMessageContactParentInfo();
        List<HomeMessageContactChildInfo> groupList = new ArrayList<>();
        groupParent.name = StringUtil.getString(StringRes2.im_home_contact_group_parent);
        groupPair = Pair.create(groupParent, groupList);

        // 2.1 构建世界频道
        HomeMessageContactChildInfo worldChatInfo = new HomeMessageContactChildInfo();
        worldChatInfo.chatName = StringUtil.getString(StringRes2.im_channel_no_channel);
        worldChatInfo.funIcon = DrawableRes.ic_im_world;
        groupPair.second.add(worldChatInfo);

        // 2.2 构建见面频道
        HomeMessageContactChildInfo tangYuanChatInfo = new HomeMessageContactChildInfo();
        tangYuanChatInfo.chatName = StringUtil.getString(StringRes2.im_home_contact_group_meet);
        tangYuanChatInfo.funIcon = DrawableRes.ic_im_meet;
        groupPair.second.add(tangYuanChatInfo);

        // 3. 构建 联盟分组
        HomeMessageContactParentInfo unionParent = new HomeMessageContactParentInfo();
        List<HomeMessageContactChildInfo> unionList = new ArrayList<>();
        unionParent.name = StringUtil.getString(StringRes2.im_home_contact_union_parent);
        unionPair = Pair.create(unionParent, unionList);

        if (curRole != null && curRole.clubInfo != null) {
            HomeMessageContactChildInfo unionChatInfo = new HomeMessageContactChildInfo();
            unionChatInfo.funIcon = DrawableRes.ic_im_union;
            unionChatInfo.chatName = curRole.clubInfo.clubName;
            unionList.add(unionChatInfo);
        }

        contactGroups.add(friendPair);
        contactGroups.add(groupPair);
        contactGroups.add(unionPair);

        for (Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> groupChildren : contactGroups) {
            if (!ToolUtil.isEmpty(groupChildren.second)) {
                groupChildren.first.expanded = true;
            }
        }
    }

    private void reloadContacts() {
        if (contactGroups != null) {
            contactGroups.clear();
        }
        buildContactGroups();
        // Before initView the adapter is null, so the data is rebuilt but nothing is redrawn or
        // expanded.
        BaseExpandableListAdapter listAdapter = adapter;
        if (listAdapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // Re-applies expansion from the rebuilt groups' flags, since the new group info objects
        // start collapsed.
        for (int i = 0; i < contactGroups.size(); i++) {
            Pair<HomeMessageContactParentInfo, List<HomeMessageContactChildInfo>> childrenPair = contactGroups.get(i);
            if (childrenPair.first.expanded) {
                expandableList.expandGroup(i);
            }
        }
    }

    /**
     * Keeps at most one polling interval, stopping it when the friend group is empty. The empty
     * check needs friendPair non-null, so with no friend group the interval still starts and
     * refreshOnlineState returns early on each tick. A running interval is kept, so repeated
     * loadFriends calls do not stack timers.
     */
    private void scheduleOnlineStatePolling() {
        if (friendPair != null && ToolUtil.isEmpty(friendPair.second)) {
            RxUtils.disposeQuietly(onlineStateDisposable);
            onlineStateDisposable = null;
            return;
        }
        if (onlineStateDisposable != null) {
            return;
        }
        // 每 7 秒轮询一次好友在线状态
        onlineStateDisposable = Observable.interval(0, 7, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(RxLifeCycle.FragmentEvent.DESTROY)).subscribe((o) -> {
            refreshOnlineState();
        }, error -> {
            NELog.e(error);
        });
    }
}
