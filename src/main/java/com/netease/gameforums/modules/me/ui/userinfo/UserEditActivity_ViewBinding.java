/*
 * Looks up each view the edit-profile activity needs by id in the source view, stores it in the
 * activity's fields, and gives six edit rows click listeners that call the activity's handler
 * methods. The constructor runs on the UI thread before the activity reads those fields. unbind
 * undoes all of it exactly once: it drops the target, nulls each field and detaches each listener.
 * Each row uses a DebouncingOnClickListener, so a tap that arrives before the previous click has
 * reset is ignored.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class UserEditActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here is how a repeated unbind is detected.
   */
  private UserEditActivity target;

  /**
   * Keeps the avatar row after the cast so unbind can remove its click listener; the other view
   * fields do the same for the nickname, gender, birthday, address and hero rows.
   */
  private View view2394;

  private View view2423;

  private View view2405;

  private View view2385;

  private View view2374;

  private View view2376;

  @UiThread
  public UserEditActivity_ViewBinding(UserEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // NEImageView, and the quoted text names the field in the error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
    // The row is found once as a plain View, cast for the field and then reused for the listener,
    // so one lookup serves both layoutEditAvatar and selectAvatar.
    view = Utils.findRequiredView(source, ViewIds.layout_edit_avatar, "field 'layoutEditAvatar' and method 'selectAvatar'");
    target.layoutEditAvatar = Utils.castView(view, ViewIds.layout_edit_avatar, "field 'layoutEditAvatar'", LinearLayout.class);
    view2394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAvatar();
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, ViewIds.tv_nick, "field 'tvNick'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.layout_edit_nickname, "field 'layoutEditNickname' and method 'toNick'");
    target.layoutEditNickname = Utils.castView(view, ViewIds.layout_edit_nickname, "field 'layoutEditNickname'", LinearLayout.class);
    view2423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toNick();
      }
    });
    target.tvGender = Utils.findRequiredViewAsType(source, ViewIds.tv_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.layout_edit_gender, "field 'layoutEditGender' and method 'gender'");
    target.layoutEditGender = Utils.castView(view, ViewIds.layout_edit_gender, "field 'layoutEditGender'", LinearLayout.class);
    view2405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gender();
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, ViewIds.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.layout_edit_birthday, "field 'layoutEditBirthday' and method 'birthday'");
    target.layoutEditBirthday = Utils.castView(view, ViewIds.layout_edit_birthday, "field 'layoutEditBirthday'", LinearLayout.class);
    view2385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.birthday();
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, ViewIds.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.layout_edit_address, "field 'layoutEditAddress' and method 'address'");
    target.layoutEditAddress = Utils.castView(view, ViewIds.layout_edit_address, "field 'layoutEditAddress'", LinearLayout.class);
    view2374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.address();
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, ViewIds.tv_sign, "field 'tvSign'", TextView.class);
    // The signature row is only stored as a field and gets no listener, so unbind has no view
    // field to clean up for it.
    target.layoutEditSignr = Utils.findRequiredViewAsType(source, ViewIds.layout_edit_signr, "field 'layoutEditSignr'", LinearLayout.class);
    target.ivHero = Utils.findRequiredViewAsType(source, ViewIds.iv_hero, "field 'ivHero'", NEImageView.class);
    view = Utils.findRequiredView(source, ViewIds.layout_edit_hero, "field 'layoutEditHero' and method 'hero'");
    target.layoutEditHero = Utils.castView(view, ViewIds.layout_edit_hero, "field 'layoutEditHero'", LinearLayout.class);
    view2376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hero();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserEditActivity target = this.target;
    // A second call to unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means any later unbind sees null, even if a line below
    // throws.
    this.target = null;

    target.ivAvatar = null;
    target.layoutEditAvatar = null;
    target.tvNick = null;
    target.layoutEditNickname = null;
    target.tvGender = null;
    target.layoutEditGender = null;
    target.tvBirthday = null;
    target.layoutEditBirthday = null;
    target.tvAddress = null;
    target.layoutEditAddress = null;
    target.tvSign = null;
    target.layoutEditSignr = null;
    target.ivHero = null;
    target.layoutEditHero = null;

    // The anonymous listeners capture the target, so each is removed from its view before that
    // view's field is dropped.
    view2394.setOnClickListener(null);
    view2394 = null;
    view2423.setOnClickListener(null);
    view2423 = null;
    view2405.setOnClickListener(null);
    view2405 = null;
    view2385.setOnClickListener(null);
    view2385 = null;
    view2374.setOnClickListener(null);
    view2374 = null;
    view2376.setOnClickListener(null);
    view2376 = null;
  }
}
