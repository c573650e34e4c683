/*
 * Connects BaseIMViewHolder's view fields to the row layout and wires both status icons to reSend.
 * The constructor looks up each required view by id and casts it, failing when a view is missing
 * or of the wrong type. unbind reverses this, nulling the fields and removing the click listeners,
 * and may run only once per instance.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.UserAvatarLayout;

public class BaseIMViewHolder_ViewBinding implements Unbinder {
  private BaseIMViewHolder target;

  /**
   * Kept so unbind can detach the listener from the exact view it was set on.
   */
  private View leftStatusView;

  private View rightStatusView;

  @UiThread
  public BaseIMViewHolder_ViewBinding(final BaseIMViewHolder target, View source) {
    this.target = target;

    target.viewAvatarLeft = Utils.findRequiredViewAsType(source, ResourceIds.view_avatar_left, "field 'viewAvatarLeft'", UserAvatarLayout.class);
    target.tvNameLeft = Utils.findRequiredViewAsType(source, ResourceIds.tv_name_left, "field 'tvNameLeft'", TextView.class);
    target.stubContentLeft = Utils.findRequiredViewAsType(source, ResourceIds.stub_content_left, "field 'stubContentLeft'", ViewStub.class);
    target.layoutLeft = Utils.findRequiredViewAsType(source, ResourceIds.layout_left, "field 'layoutLeft'", ConstraintLayout.class);
    target.viewAvatarRight = Utils.findRequiredViewAsType(source, ResourceIds.view_avatar_right, "field 'viewAvatarRight'", UserAvatarLayout.class);
    target.tvNameRight = Utils.findRequiredViewAsType(source, ResourceIds.tv_name_right, "field 'tvNameRight'", TextView.class);
    target.stubContentRight = Utils.findRequiredViewAsType(source, ResourceIds.stub_content_right, "field 'stubContentRight'", ViewStub.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, ResourceIds.layout_right, "field 'layoutRight'", ConstraintLayout.class);
    View view;
    // Looked up untyped first, because the same view serves as the ivStatusLeft field and as the
    // click source for reSend.
    view = Utils.findRequiredView(source, ResourceIds.iv_status_left, "field 'ivStatusLeft' and method 'reSend'");
    target.ivStatusLeft = Utils.castView(view, ResourceIds.iv_status_left, "field 'ivStatusLeft'", ImageView.class);
    leftStatusView = view;
    // The debouncing listener drops taps that follow in quick succession, so a double tap calls
    // reSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reSend();
      }
    });
    // The right icon is wired the same way, so a tap on either side's icon reaches reSend.
    view = Utils.findRequiredView(source, ResourceIds.iv_status_right, "field 'ivStatusRight' and method 'reSend'");
    target.ivStatusRight = Utils.castView(view, ResourceIds.iv_status_right, "field 'ivStatusRight'", ImageView.class);
    rightStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseIMViewHolder target = this.target;
    // The target is cleared before anything else, so a second unbind throws here instead of
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAvatarLeft = null;
    target.tvNameLeft = null;
    target.stubContentLeft = null;
    target.layoutLeft = null;
    target.viewAvatarRight = null;
    target.tvNameRight = null;
    target.stubContentRight = null;
    target.layoutRight = null;
    target.ivStatusLeft = null;
    target.ivStatusRight = null;

    // Removing the listeners stops the views from holding a reference to the holder.
    leftStatusView.setOnClickListener(null);
    leftStatusView = null;
    rightStatusView.setOnClickListener(null);
    rightStatusView = null;
  }
}
