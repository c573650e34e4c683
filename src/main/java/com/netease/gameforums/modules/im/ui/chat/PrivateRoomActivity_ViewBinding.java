/*
 * Sets the activity's list and input fields to the views found by id under the source view, and
 * fails if either is missing or of the wrong type. unbind sets them back to null.
 */
package com.netease.gameforums.modules.im.ui.chat;

import app.resource.ids.ResourceIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.modules.im.widget.input.IMInputBox;

public class PrivateRoomActivity_ViewBinding implements Unbinder {
  private PrivateRoomActivity target;

  @UiThread
  public PrivateRoomActivity_ViewBinding(PrivateRoomActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ResourceIds.rv_content, "field 'rvContent'", RecyclerView.class);
    target.viewInput = Utils.findRequiredViewAsType(source, ResourceIds.view_input, "field 'viewInput'", IMInputBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateRoomActivity target = this.target;
    // unbind may run only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.viewInput = null;
  }
}
