/*
 * Connects ChatRoomActivity's fields to the views of its inflated layout and routes taps on tv_go
 * to changeChannel. The constructor looks up each view by resource id and fails if a view is
 * absent or has the wrong type. It keeps the tv_go view so unbind can detach the click listener.
 * unbind clears the fields and may run only once.
 */
package com.netease.gameforums.modules.im.ui.chat;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.modules.im.widget.input.IMInputBox;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class ChatRoomActivity_ViewBinding implements Unbinder {

  private ChatRoomActivity target;

  /**
   * Kept only so unbind can remove the click listener set on tv_go.
   */
  private View view2360;

  @UiThread
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    View view;
    target.edChannel = Utils.findRequiredViewAsType(source, ResourceIds.ed_channel, "field 'edChannel'", EditText.class);
    target.rvContent = Utils.findRequiredViewAsType(source, ResourceIds.rv_content, "field 'rvContent'", RecyclerView.class);
    target.viewInput = Utils.findRequiredViewAsType(source, ResourceIds.view_input, "field 'viewInput'", IMInputBox.class);
    view = Utils.findRequiredView(source, ResourceIds.tv_go, "field 'tvGo' and method 'changeChannel'");
    target.tvGo = Utils.castView(view, ResourceIds.tv_go, "field 'tvGo'", NETextView.class);
    view2360 = view;
    // The debouncing listener ignores rapid repeat taps, so a burst of taps starts one channel
    // switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeChannel();
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, ResourceIds.loading, "field 'progressLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomActivity target = this.target;
    // A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edChannel = null;
    target.rvContent = null;
    target.viewInput = null;
    target.tvGo = null;
    target.progressLoading = null;

    view2360.setOnClickListener(null);
    view2360 = null;
  }
}
