package com.netease.gameforums.modules.im.ui.union;

import app.forum.common.im.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.baselib.widget.NERecyclerView;

/**
 * Looks up the activity's recycler view by id and assigns it to rvContent.
 */
public class UnionMembersActivity_ViewBinding implements Unbinder {

  private UnionMembersActivity target;

  @UiThread
  public UnionMembersActivity_ViewBinding(UnionMembersActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", NERecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionMembersActivity target = this.target;
    // A second unbind throws, because the reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
