/*
 * Connects FriendCircleAlbumEditActivity to its layout with ButterKnife. The constructor finds the
 * list, the save and delete buttons and the operate bar by id, stores them in the activity's
 * fields and sends debounced clicks on save and delete to save() and delete(). unbind nulls those
 * fields and removes both click listeners, and it throws IllegalStateException if called again
 * after the target was cleared.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ids3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FriendCircleAlbumEditActivity_ViewBinding implements Unbinder {
  private FriendCircleAlbumEditActivity target;

  /**
   * The two click views are kept here so unbind can detach their listeners after the activity's
   * own fields have been nulled.
   */
  private View tvSaveView;

  private View tvDeleteView;

  @UiThread
  public FriendCircleAlbumEditActivity_ViewBinding(final FriendCircleAlbumEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, ViewIds.tv_save, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, ViewIds.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_delete, "field 'tvDelete' and method 'delete'");
    target.tvDelete = Utils.castView(view, ViewIds.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    // operate is bound as a plain View with no click handler; the activity only pads around it and
    // animates it.
    target.operate = Utils.findRequiredView(source, ViewIds.layout_operate, "field 'operate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleAlbumEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvSave = null;
    target.tvDelete = null;
    target.operate = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
