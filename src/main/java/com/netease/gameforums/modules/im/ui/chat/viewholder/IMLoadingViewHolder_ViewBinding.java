/*
 * Fills IMLoadingViewHolder's loading field with the required progress bar view, failing if it is
 * absent or of another type, and nulls it on unbind; a second unbind throws IllegalStateException.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IMLoadingViewHolder_ViewBinding implements Unbinder {
  private IMLoadingViewHolder target;

  @UiThread
  public IMLoadingViewHolder_ViewBinding(IMLoadingViewHolder target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredViewAsType(source, ResourceIds.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMLoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
  }
}
