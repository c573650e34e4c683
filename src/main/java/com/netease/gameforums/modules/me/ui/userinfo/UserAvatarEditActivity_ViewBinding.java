/*
 * Looks up the activity's recycler view under the given source when the binding is built and
 * stores it on the activity. unbind clears that field and the binding's own target reference, and
 * a second unbind throws.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.baselib.widget.NERecyclerView;

public class UserAvatarEditActivity_ViewBinding implements Unbinder {
  private UserAvatarEditActivity target;

  @UiThread
  public UserAvatarEditActivity_ViewBinding(UserAvatarEditActivity target, View source) {
    this.target = target;

    // Fails at once if the layout lacks this view or holds another type, quoting the field name in
    // the error.
    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", NERecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAvatarEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
