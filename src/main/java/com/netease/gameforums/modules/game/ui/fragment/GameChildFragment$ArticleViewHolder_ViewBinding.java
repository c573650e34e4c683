/*
 * Wires the article list item's title, cover, author and read-count views into a
 * GameChildFragment.ArticleViewHolder by id, and implements ButterKnife's Unbinder so those fields
 * can be cleared later. The constructor fails with the quoted field description if a view is
 * missing or has another type. unbind nulls the same four fields and may run only once, because a
 * second call finds target already null and throws.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids2.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class GameChildFragment$ArticleViewHolder_ViewBinding implements Unbinder {
  private GameChildFragment.ArticleViewHolder target;

  @UiThread
  public GameChildFragment$ArticleViewHolder_ViewBinding(GameChildFragment.ArticleViewHolder target,
      View source) {
    this.target = target;

    target.tvArticleTitle = Utils.findRequiredViewAsType(source, ViewIds.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, ViewIds.iv_cover, "field 'ivCover'", NEImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, ViewIds.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, ViewIds.tv_read, "field 'tvRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameChildFragment.ArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArticleTitle = null;
    target.ivCover = null;
    target.tvAuthor = null;
    target.tvRead = null;
  }
}
