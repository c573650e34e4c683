/*
 * Looks up the about screen's two text views in the inflated root, stores them in the activity's
 * fields, and clears them again on unbind.
 */
package com.netease.gameforums.modules.other.ui;

import app.shared.core.res.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MobaAboutActivity_ViewBinding implements Unbinder {
  private MobaAboutActivity target;

  @UiThread
  public MobaAboutActivity_ViewBinding(MobaAboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.mTvAggrement = Utils.findRequiredViewAsType(source, R.id.tv_aggrement, "field 'mTvAggrement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobaAboutActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.mTvAggrement = null;
  }
}
