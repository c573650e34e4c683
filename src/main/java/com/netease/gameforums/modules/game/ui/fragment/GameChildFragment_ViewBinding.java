/*
 * Butter Knife binder for GameChildFragment: the constructor finds the required rv_content view,
 * casts it to PullRefreshRecyclerView and stores it in the fragment, and unbind clears that field.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids2.ViewIds;

import butterknife.Unbinder;

import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class GameChildFragment_ViewBinding implements Unbinder {
   private GameChildFragment target;

   @UiThread
   public GameChildFragment_ViewBinding(GameChildFragment fragment, View view) {
      this.target = fragment;
      fragment.rvContent = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      GameChildFragment fragment = this.target;
      // The target is nulled on the first unbind, so a second call lands here and throws; each
      // binding can be cleared only once.
      if(fragment == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         fragment.rvContent = null;
      }
   }
}
