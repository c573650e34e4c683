/*
 * Wires a recommended-user row's views into its holder's fields and sends taps on the follow
 * button to the holder's toggleFollow. unbind later clears those fields and the click listener,
 * and can run only once per binding.
 */
package com.netease.gameforums.modules.friends.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resource.id.ViewIds;

import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class RecommandUserActivity$InnerViewHolder_ViewBinding implements Unbinder {
  private RecommandUserActivity.InnerViewHolder target;

  /**
   * Keeps the follow button so that unbind can detach its click listener after the holder's own
   * field has been nulled.
   */
  private View source0;

  @UiThread
  public RecommandUserActivity$InnerViewHolder_ViewBinding(final RecommandUserActivity.InnerViewHolder target,
      View source) {
    this.target = target;

    target.viewLayout = Utils.findRequiredViewAsType(source, ViewIds.layout_avatar, "field 'viewLayout'", UserAvatarLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, ViewIds.tv_name, "field 'tvName'", TextView.class);
    target.tvRecommandCause = Utils.findRequiredViewAsType(source, ViewIds.tv_recommand_cause, "field 'tvRecommandCause'", TextView.class);
    View view;
    // The button is looked up once as a plain View, so the same reference serves both the typed
    // field and the click listener.
    view = Utils.findRequiredView(source, ViewIds.btn_focus, "field 'btnFocus' and method 'toggleFollow'");
    target.btnFocus = Utils.castView(view, ViewIds.btn_focus, "field 'btnFocus'", NETextView.class);
    source0 = view;
    // DebouncingOnClickListener ignores further taps until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFollow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommandUserActivity.InnerViewHolder target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewLayout = null;
    target.tvName = null;
    target.tvRecommandCause = null;
    target.btnFocus = null;

    source0.setOnClickListener(null);
    source0 = null;
  }
}
