/*
 * Looks up the five required header views in the inflated header and stores them on the
 * HeaderViewHolder fields, then clears those fields on unbind. The constructor fills every field.
 * Unbind can run only once: it drops its target reference first, so a second call throws
 * IllegalStateException.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids3.ViewIds;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FriendCircleFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private FriendCircleFragment.HeaderViewHolder target;

  @UiThread
  public FriendCircleFragment$HeaderViewHolder_ViewBinding(FriendCircleFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the view is missing or
    // has another type, so a layout without these ids breaks at construction.
    target.tvMessage = Utils.findRequiredViewAsType(source, ViewIds.tv_message, "field 'tvMessage'", TextView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, ViewIds.tv_album, "field 'tvAlbum'", TextView.class);
    target.dividerAlbum = Utils.findRequiredView(source, ViewIds.divider_album, "field 'dividerAlbum'");
    target.layoutAlbum = Utils.findRequiredViewAsType(source, ViewIds.layout_album, "field 'layoutAlbum'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, ViewIds.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvAlbum = null;
    target.dividerAlbum = null;
    target.layoutAlbum = null;
    target.tvCount = null;
  }
}
