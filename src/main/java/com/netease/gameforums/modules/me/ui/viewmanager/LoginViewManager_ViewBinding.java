/*
 * Wires a LoginViewManager to its inflated layout in the ButterKnife style. The constructor looks
 * up each required view under the source view, casts it and stores it in the target's fields. Four
 * clickable views get debounced listeners that call the target's toFans, toFollow, toSettings and
 * toContact methods. unbind reverses this by nulling every view field on the target and detaching
 * those four listeners. Construct it on the UI thread after the layout is inflated, and call
 * unbind only once.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.modules.me.ui.widget.MePullRefreshLayout;
import com.netease.gameforums.ui.widget.NENestedScrollView;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.textview.NETextView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class LoginViewManager_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the binding as already released, which is why
   * a second unbind fails.
   */
  private LoginViewManager target;

  /**
   * These four views are kept here so unbind can detach their click listeners after the target's
   * own fields are nulled; the message view has no target field at all.
   */
  private View viewFans;

  private View viewFocus;

  private View viewSetting;

  private View viewMessage;

  @UiThread
  public LoginViewManager_ViewBinding(final LoginViewManager target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is absent from
    // source, so a layout that lacks any of these views fails at bind time rather than on first
    // use.
    target.tvUserName = Utils.findRequiredViewAsType(source, ViewIds.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, ViewIds.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.ivMyHero = Utils.findRequiredViewAsType(source, ViewIds.iv_my_hero, "field 'ivMyHero'", NEImageView.class);
    // A view bound to both a field and a click method is found once, cast into the field and
    // remembered for unbind; the description names both uses so the error message is complete.
    view = Utils.findRequiredView(source, ViewIds.tv_fans, "field 'tvFans' and method 'toFans'");
    target.tvFans = Utils.castView(view, ViewIds.tv_fans, "field 'tvFans'", TextView.class);
    viewFans = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap on the fans count triggers only one toFans call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFans();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_focus, "field 'tvFocus' and method 'toFollow'");
    target.tvFocus = Utils.castView(view, ViewIds.tv_focus, "field 'tvFocus'", TextView.class);
    viewFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFollow();
      }
    });
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_user_avatar, "field 'ivUserAvatar'", NEImageView.class);
    target.viewDrage = Utils.findRequiredViewAsType(source, ViewIds.view_drage, "field 'viewDrage'", MePullRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, ViewIds.scroll_view, "field 'mScrollView'", NENestedScrollView.class);
    view = Utils.findRequiredView(source, ViewIds.iv_setting, "field 'ivSetting' and method 'toSettings'");
    target.ivSetting = Utils.castView(view, ViewIds.iv_setting, "field 'ivSetting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSettings();
      }
    });
    target.tvUserNameHeader = Utils.findRequiredViewAsType(source, ViewIds.tv_user_name_header, "field 'tvUserNameHeader'", TextView.class);
    // These two are stored as plain View without a cast, so the layout may use any view type for
    // them.
    target.layoutHeaderTitle = Utils.findRequiredView(source, ViewIds.layout_header_title, "field 'layoutHeaderTitle'");
    target.layoutHeaderBackground = Utils.findRequiredView(source, ViewIds.layout_header_backgrund, "field 'layoutHeaderBackground'");
    target.statusbarPlaceholderUser = Utils.findRequiredViewAsType(source, ViewIds.statusbar_placeholder_user, "field 'statusbarPlaceholderUser'", StatusBarViewPlaceHolder.class);
    target.ivGender = Utils.findRequiredViewAsType(source, ViewIds.iv_gender, "field 'ivGender'", ImageView.class);
    target.layoutUserAvatar = Utils.findRequiredViewAsType(source, ViewIds.layout_user_avatar, "field 'layoutUserAvatar'", FrameLayout.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, ViewIds.tv_edit_user_info, "field 'tvEdit'", NETextView.class);
    target.mViewPagerTabIndicator = Utils.findRequiredViewAsType(source, ViewIds.vp_indicator, "field 'mViewPagerTabIndicator'", ViewPagerTabIndicator.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, ViewIds.vp_data, "field 'mViewpager'", ControllableViewPager.class);
    target.ivCover = Utils.findRequiredViewAsType(source, ViewIds.iv_cover, "field 'ivCover'", ImageView.class);
    // The message icon is bound only to toContact, so no field on the target receives it.
    view = Utils.findRequiredView(source, ViewIds.iv_message, "method 'toContact'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled before any teardown, so a second call hits
    // the null check and throws instead of repeating the work.
    LoginViewManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvUserLevel = null;
    target.ivMyHero = null;
    target.tvFans = null;
    target.tvFocus = null;
    target.ivUserAvatar = null;
    target.viewDrage = null;
    target.mScrollView = null;
    target.ivSetting = null;
    target.tvUserNameHeader = null;
    target.layoutHeaderTitle = null;
    target.layoutHeaderBackground = null;
    target.statusbarPlaceholderUser = null;
    target.ivGender = null;
    target.layoutUserAvatar = null;
    target.tvEdit = null;
    target.mViewPagerTabIndicator = null;
    target.mViewpager = null;
    target.ivCover = null;

    // Removing the listeners drops their captured reference to the target, so the views no longer
    // keep the manager reachable.
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewFocus.setOnClickListener(null);
    viewFocus = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
  }
}
