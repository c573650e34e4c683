/*
 * Binds MeetRoomActivity's two annotated views by looking them up in the given root view, and
 * clears them again on unbind.
 */
package com.netease.gameforums.modules.im.ui.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ids.ResourceIds;

import butterknife.Unbinder;

import com.netease.gameforums.modules.im.widget.input.IMInputBox;

public class MeetRoomActivity_ViewBinding implements Unbinder {
  private MeetRoomActivity target;

  @UiThread
  public MeetRoomActivity_ViewBinding(MeetRoomActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has a different type, and the
    // exception names the field.
    target.rvContent = butterknife.internal.Utils.findRequiredViewAsType(source, ResourceIds.rv_content, "field 'rvContent'", RecyclerView.class);
    target.viewInput = butterknife.internal.Utils.findRequiredViewAsType(source, ResourceIds.view_input, "field 'viewInput'", IMInputBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetRoomActivity target = this.target;
    // A second unbind fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.viewInput = null;
  }
}
