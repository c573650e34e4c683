/*
 * Hosts a three-page pager of hot, topic and focus lists with a tab indicator, plus a post button
 * and an IM entry view. The post button slides off-screen whenever a view-model flag is true. The
 * empty view follows login state: it prompts SDK login first, then account binding, and a click
 * runs whichever step is still missing. Login events drive progress: a login result with info
 * shows a loading dialog and passes the info to UserManager, and action 5 dismisses the dialog and
 * fetches game resources. Binding and IM opening go through ModuleManager.safeRun, using small
 * callback classes that call back into the public methods at the bottom.
 */
package com.netease.gameforums.modules.friends.ui;

import app.rx.RxUtils;
import app.forums.core.module.friends.color;
import app.forums.core.module.friends.drawable;
import app.forums.core.module.friends.layout;
import app.forums.core.module.friends.string;
import app.route.friends.FriendsRouter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.resource.GameResourceFetcher;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.fragment.BaseHomeFragment;
import com.netease.gameforums.common.ui.FragmentListPagerAdapter;
import com.netease.gameforums.common.widget.IMEnterView;
import com.netease.gameforums.modules.friends.ui.fragments.FocusFragment;
import com.netease.gameforums.modules.friends.ui.fragments.HotFragment;
import com.netease.gameforums.modules.friends.ui.fragments.TopicFragment;
import com.netease.gameforums.modules.friends.viewmodel.FriendsFlagViewModel;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class MobaHomeFriendFragment extends BaseHomeFragment {

  /**
   * MobaHomeFriendFragment_ViewBinding fills these fields and nulls them in unbind, so they are
   * only usable while the view is bound.
   */
  @BindView(2271) StatusBarViewPlaceHolder statusbarPlaceholder;
  @BindView(2404) ViewPagerTabIndicator vpIndicator;
  @BindView(2403) ControllableViewPager vpContent;
  @BindView(1991) ImageView btnPost;
  @BindView(2393) IMEnterView enterView;

  /**
   * Records whether the last animation moved the button away. Repeated flag values with the same
   * meaning therefore do not restart the animation.
   */
  private boolean btnPostHidden;

  @Override
  protected void initView(View rootView) {
    FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager());
    adapter.addFragment(new HotFragment());
    adapter.addFragment(new TopicFragment());
    adapter.addFragment(new FocusFragment());
    vpContent.setAdapter(adapter);
    vpIndicator.setViewPager(vpContent);

    enterView.observeUnreadCount(this);

    // A null flag is treated like false, so the button is shown unless the flag is exactly true.
    FriendsFlagViewModel.fromFragment(this).getFlagLiveData().observe(this, flag -> {
      if (flag == null) {
        showPostButton();
      } else if (flag) {
        hidePostButton();
      } else {
        showPostButton();
      }
    });

    // emptyView is inherited and may be null, so every use of it is guarded.
    if (emptyView != null) {
      emptyView.setEmptyIcon(drawable.ic_empty_network);
      emptyView.setBackgroundColor(UIHelper.getColor(color.common_window_background));
      // The prompt is chosen in priority order: missing SDK login asks the user to log in; SDK
      // login without app login asks the user to bind. When both logins are present, the text is
      // left unchanged.
      if (!LoginManager.INSTANCE.isSdkLogin()) {
        emptyView.setEmptyText(string.friends_no_login_tips);
        emptyView.setReloadTextRes(string.friends_to_login);
        emptyView.setShowReload(true);
      } else if (!LoginManager.INSTANCE.isAppLogin()) {
        emptyView.setEmptyText(string.friends_no_bind_tips);
        emptyView.setReloadTextRes(string.friends_to_bind);
        emptyView.setShowReload(true);
      }
      // Login state is checked again at click time, because it may have changed since initView
      // ran.
      emptyView.setOnEmptyClickListener(v -> {
        if (!LoginManager.INSTANCE.isSdkLogin()) {
          LoginManager.INSTANCE.login(this);
        } else if (!LoginManager.INSTANCE.isAppLogin()) {
          ModuleManager.INSTANCE.safeRun(ModuleMeService.class,
              new FriendMeServiceCallback(this));
        }
      });
      // The empty view is only made visible here, never hidden; hideEmptyView hides it.
      if (!LoginManager.INSTANCE.isAppLogin()) {
        emptyView.setVisibility(View.VISIBLE);
      }
    }
  }

  private void hidePostButton() {
    if (btnPostHidden) {
      return;
    }
    btnPostHidden = true;
    // The shift equals the screen height minus the button's top. For example, a top of 1800 on a
    // 2000-pixel screen gives a shift of 200, which moves the top edge to the screen bottom.
    btnPost.animate().translationY(UIHelper.getScreenHeight() - btnPost.getTop()).start();
  }

  private void showPostButton() {
    if (!btnPostHidden) {
      return;
    }
    btnPostHidden = false;
    btnPost.animate().translationY(0).start();
  }

  @Override
  public void onRoleChanged(RoleTable roleTable) {
    super.onRoleChanged(roleTable);
    // A null role is handled as a logout. Any other role replays the action-5 path through a
    // synthetic event, which fetches resources again.
    if (roleTable == null) {
      onLogout();
    } else {
      onLoginEvent(new LoginEventInfo(5));
    }
  }

  @Override
  public void onLoginEvent(@NonNull LoginEventInfo event) {
    // Action 1 is handled as a login result, action 4 only dismisses the dialog, and action 5
    // dismisses it and fetches resources. Any other code acts only if the event reports an error.
    switch (event.actionCode) {
      case 1:
        // Action 1 without login info is a failure: the error message is shown and the session is
        // logged out.
        if (event.loginInfo == null) {
          UIHelper.toast(event.errorMessage);
          LoginManager.INSTANCE.logout();
        } else {
          if (emptyView != null) {
            emptyView.setEmptyText(string.friends_no_bind_tips);
            emptyView.setReloadTextRes(string.friends_to_bind);
            emptyView.setShowReload(true);
          }
          // The dialog is not dismissed on success here. It stays up until a later action 4 or 5
          // event, or until onError dismisses it.
          showLoadingDialog(true);
          RxUtils.runInBackground(new ResultCallback2<Void>() {
            @Override
            public void onCall(Void result) {
              UserManager.INSTANCE.onLoginSuccess(event.loginInfo);
            }

            @Override
            public void onError(Throwable e) {
              dismissDialogIfShowing();
              LoginManager.INSTANCE.logout();
            }
          });
        }
        break;
      case 4:
        dismissDialogIfShowing();
        break;
      case 5:
        dismissDialogIfShowing();
        // Action 5 is also what onRoleChanged sends for a non-null role.
        GameResourceFetcher.fetchResources(this, new MobaHomeFriendCallback(MobaHomeFriendFragment.this));
        break;
      default:
        if (event.isError()) {
          dismissDialogIfShowing();
          LoginManager.INSTANCE.logout();
          UIHelper.toast(event.errorMessage);
        }
        break;
    }
  }

  @Override
  public void onLogout() {
    // Resets the empty view to the login prompt and shows it, undoing any earlier bind prompt.
    if (emptyView != null) {
      emptyView.setEmptyText(string.friends_no_login_tips);
      emptyView.setReloadTextRes(string.friends_to_login);
      emptyView.setShowReload(true);
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getLayoutId() {
    return layout.fragment_moba_home_friend;
  }

  @OnClick(2393) void toContact() {
    // The branch order matters: with app login the IM home opens; without SDK login the user is
    // sent to log in; with SDK login only, first-time binding starts.
    if (LoginManager.INSTANCE.isAppLogin()) {
      ModuleManager.INSTANCE.safeRun(FriendCircleService.class,
          new FriendRouterCallback(this));
    } else if (!LoginManager.INSTANCE.isSdkLogin()) {
      LoginManager.INSTANCE.login(this);
    } else {
      ModuleManager.INSTANCE.safeRun(ModuleMeService.class,
          new FriendBindCallback(this));
    }
  }

  @OnClick(1991) void toPublish() {
    // Returns without any feedback when the role limit check refuses posting to the friend circle.
    if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) {
      return;
    }
    FriendsRouter.openPublish(this);
  }

  /**
   * Reached through FriendRouterCallback from toContact.
   */
  public void startModuleFlow(FriendCircleService service) {
    asFragment();
    service.openImHome(this);
  }

  /**
   * Reached from toContact through FriendBindCallback. It does the same FIRST_BIND call as
   * bindAccountFromMe, which the empty-view click reaches.
   */
  public void bindAccount(ModuleMeService meService) {
    asFragment();
    meService.bindRole(this, ModuleMeService.Mode.FIRST_BIND);
  }

  public void bindAccountFromMe(ModuleMeService meService) {
    asFragment();
    meService.bindRole(this, ModuleMeService.Mode.FIRST_BIND);
  }

  /**
   * Hides the empty view if it exists; the argument is not read.
   */
  public void hideEmptyView(Void ignored) {
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
  }
}
