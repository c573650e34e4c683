/*
 * Butterknife Unbinder for MobaHomeMeFragment: the constructor looks up the two ViewStubs by id in
 * the given root view and assigns them to the fragment's fields, and unbind clears them again.
 */
package com.netease.gameforums.modules.me.ui;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MobaHomeMeFragment_ViewBinding implements Unbinder {
  private MobaHomeMeFragment fragment;

  @UiThread
  public MobaHomeMeFragment_ViewBinding(MobaHomeMeFragment target, View source) {
    this.fragment = target;

    // findRequiredViewAsType throws if the id is missing from source, so the layout must contain
    // both stubs.
    target.loginViewStub = Utils.findRequiredViewAsType(source, ViewIds.stub_login, "field 'loginViewStub'", ViewStub.class);
    target.unLoginViewStub = Utils.findRequiredViewAsType(source, ViewIds.stub_unlogin, "field 'unLoginViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // fragment is nulled before the fields are cleared, so a second unbind finds null and throws
    // instead of clearing twice.
    MobaHomeMeFragment target = this.fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.fragment = null;

    target.loginViewStub = null;
    target.unLoginViewStub = null;
  }
}
