/*
 * Screen listing the members of the current role's club. initViews titles the screen with the club
 * name or a fallback string, then attaches a vertical list whose rows are drawn by
 * InnerViewHolder. Only after that does it request the members from the account service. Each
 * FriendInfo in the response is turned into a RoleTable and handed to the adapter. An empty result
 * and a failed request both end with the loading indicator hidden and the empty view shown. Data
 * is the intent payload type for this screen.
 */
package com.netease.gameforums.modules.im.ui.union;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.forum.common.im.R;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.widget.NERecyclerView;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.game.resource.RankResource;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;

public class UnionMembersActivity extends NEBaseAppActivity<UnionMembersActivity.Data> {

  @BindView(R.id.rv_content)
  NERecyclerView rvContent;

  /**
   * Set in initViews and read later by the network callback, so it must exist before loadMembers
   * is called.
   */
  SimpleRecyclerViewAdapter<RoleTable> adapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_union_members;
  }

  @Override
  protected void initViews(View view) {
    // A role without club info gets the generic union title instead of a club name.
    RoleTable.ClubInfo club = RoleManager.INSTANCE.getCurRole().clubInfo;
    if (club != null) {
      setTitle(club.clubName);
    } else {
      setTitle(StringUtil.getString(R.string.im_home_contact_union_parent));
    }

    (adapter = new SimpleRecyclerViewAdapter<RoleTable>(this))
        .setHolder(InnerViewHolder.class)
        .outher(this);
    rvContent.setLayoutManager(new LinearLayoutManager(this));
    rvContent.setAdapter(adapter);

    // The request starts only after the adapter is attached, so the callback's updateData reaches
    // a list that is already on screen.
    loadMembers();
  }

  private void loadMembers() {
    // The loading indicator shown here is hidden on both paths below, in onNext and in onFailure.
    showLoading(true);
    ApiClient.createService(AccountApi.class).fetchClubMembers()
        .compose(lifecycleTransformer())
        .subscribe(new BaseSubscriber<ListData<FriendInfo>>() {
          @Override
          public void onNext(ListData<FriendInfo> data) {
            List<FriendInfo> members = data.getData();
            List<RoleTable> roles = new ArrayList<>();
            // With at least one member, each is converted in response order. Otherwise the empty
            // view is shown, but updateData still runs, with an empty list.
            if (!ToolUtil.isEmpty(members)) {
              for (FriendInfo member : members) {
                roles.add(member.toRoleTable());
              }
            } else {
              UnionMembersActivity.this.showEmptyView(rvContent, null);
            }
            adapter.updateData(roles);
            UnionMembersActivity.this.hideLoading();
          }

          @Override
          public void onFailure(ResponseException e, int errorCode, String message) {
            // The base handling runs first; then this screen hides its loading state and shows the
            // empty view, as it does for an empty result.
            super.onFailure(e, errorCode, message);
            UnionMembersActivity.this.hideLoading();
            UnionMembersActivity.this.showEmptyView(rvContent, null);
          }
        });
  }

  /**
   * Row holder for one member. Its views are bound in the constructor, so they are set before any
   * onBindData call.
   */
  class InnerViewHolder extends BaseSimpleRecyclerViewHolder<RoleTable> {

    @BindView(R.id.layout_avatar)
    UserAvatarLayout layoutAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_state)
    TextView tvState;

    @BindView(R.id.btn_focus)
    NETextView btnFocus;

    /**
     * Resolved once for each holder instance when the row is created.
     */
    final String ONLINE = StringUtil.getString(R.string.common_online);

    final String OFFLINE = StringUtil.getString(R.string.common_offline);

    public InnerViewHolder(View itemView) {
      super(itemView);
      ButterKnifeUtil.bind(this, itemView);
    }

    @Override
    public int inflateLayoutResourceId() {
      return R.layout.item_union_member;
    }

    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<RoleTable> adapter, RoleTable role,
        int position) {
      layoutAvatar.setRole(role);
      tvName.setText(role.getNickName());
      // The state label holds the rank detail name, looked up in the game resources by the role's
      // rankLevel.
      RankResource resource =
          GameResourceManager.INSTANCE.getResource().getRank(role.rankLevel);
      tvState.setText(resource.rankDetailName);
    }
  }

  /**
   * Intent payload for this screen. setId returns the same instance so calls can be chained.
   */
  public static class Data extends IntentData {

    String id;

    public Data setId(String id) {
      this.id = id;
      return this;
    }

  }
}
