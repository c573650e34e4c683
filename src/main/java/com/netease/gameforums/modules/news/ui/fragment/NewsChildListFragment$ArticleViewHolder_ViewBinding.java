/*
 * Connects the four views of an article row to the fields of ArticleViewHolder and clears them
 * again. The constructor looks up each view id in the row's root, and unbind nulls every field so
 * the row views are no longer referenced.
 */
package com.netease.gameforums.modules.news.ui.fragment;

import app.ui.ids4.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class NewsChildListFragment$ArticleViewHolder_ViewBinding implements Unbinder {
  private NewsChildListFragment.ArticleViewHolder target;

  @UiThread
  public NewsChildListFragment$ArticleViewHolder_ViewBinding(
      NewsChildListFragment.ArticleViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, ViewIds.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, ViewIds.iv_cover, "field 'ivCover'", NEImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, ViewIds.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, ViewIds.tv_read, "field 'tvRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsChildListFragment.ArticleViewHolder target = this.target;
    // unbind works only once per binding object, because the first call nulls target and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvArticleTitle = null;
    target.ivCover = null;
    target.tvAuthor = null;
    target.tvRead = null;
  }
}
