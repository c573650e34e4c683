/*
 * Butter Knife binder for LiveChildListFragment.InnerViewHolder. The constructor finds the cover
 * image and three text views in the item view and stores them in the holder, and unbind clears
 * those four fields.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids2.ViewIds;

import butterknife.Unbinder;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class LiveChildListFragment$InnerViewHolder_ViewBinding implements Unbinder {
   private LiveChildListFragment.InnerViewHolder target;

   @UiThread
   public LiveChildListFragment$InnerViewHolder_ViewBinding(LiveChildListFragment.InnerViewHolder holder, View view) {
      this.target = holder;
      // Each lookup fails with the quoted field name if its id is absent or the view is of another
      // type.
      holder.ivCover = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.iv_cover, "field 'ivCover'", NEImageView.class);
      holder.tvAuthor = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.tv_author, "field 'tvAuthor'", TextView.class);
      holder.tvAudience = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.tv_audience, "field 'tvAudience'", TextView.class);
      holder.tvLiveName = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.tv_live_name, "field 'tvLiveName'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      LiveChildListFragment.InnerViewHolder holder = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if(holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         holder.ivCover = null;
         holder.tvAuthor = null;
         holder.tvAudience = null;
         holder.tvLiveName = null;
      }
   }
}
