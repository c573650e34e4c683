/*
 * Connects an InnerViewHolder to its item view with ButterKnife. The constructor finds the photo
 * and select views by id, stores them in the holder's fields and sends debounced clicks on the
 * select view to toggle. unbind must run at most once: it nulls the holder fields, removes the
 * click listener and drops the stored view, and a second call throws IllegalStateException.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class FriendCircleAlbumEditActivity$InnerViewHolder_ViewBinding implements Unbinder {
  private FriendCircleAlbumEditActivity.InnerViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's own field has been cleared.
   */
  private View ivSelectView;

  @UiThread
  public FriendCircleAlbumEditActivity$InnerViewHolder_ViewBinding(
      final FriendCircleAlbumEditActivity.InnerViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, ViewIds.iv_photo, "field 'ivPhoto'", NEImageView.class);
    view = Utils.findRequiredView(source, ViewIds.iv_select, "field 'ivSelect' and method 'toggle'");
    target.ivSelect = Utils.castView(view, ViewIds.iv_select, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleAlbumEditActivity.InnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivSelect = null;

    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
  }
}
