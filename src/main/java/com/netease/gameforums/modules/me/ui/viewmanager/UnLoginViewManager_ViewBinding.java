/*
 * Connects an UnLoginViewManager to the views inside one inflated layout. The constructor looks up
 * each required id in source, casts it to the field's type and stores it on the target. It also
 * attaches debounced click listeners that call the target's handler methods. unbind reverses this
 * by nulling the target's view fields and detaching every listener it set. Create it on the UI
 * thread once per source view, and call unbind at most once, because a second call throws.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.textview.NETextView;
import com.netease.gameforums.ui.widget.textview.button.NEButton;

public class UnLoginViewManager_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value afterward marks the
   * binding as released.
   */
  private UnLoginViewManager target;

  /**
   * Each of these View fields keeps the exact view that received a click listener. This lets
   * unbind detach the listener even though the target's own fields are nulled first.
   */
  private View btnLoginView;

  private View tvFeedbackView;

  private View layoutClearCacheView;

  private View tvCheckUpdateView;

  private View tvAboutView;

  private View tvToBindRoleView;

  private View btnLogoutView;

  /**
   * The update-announcement view has a listener but no matching field on the target, so this is
   * the only reference kept to it.
   */
  private View announcementView;

  @UiThread
  public UnLoginViewManager_ViewBinding(UnLoginViewManager target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted description when the id is
    // absent from source. castView throws the same way if the view is not an NEButton.
    view = Utils.findRequiredView(source, ViewIds.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, ViewIds.btn_login, "field 'btnLogin'", NEButton.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first one's dispatch
    // has finished, so a double tap does not call login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_feedback, "field 'tvFeedback' and method 'toFeedback'");
    target.tvFeedback = Utils.castView(view, ViewIds.tv_feedback, "field 'tvFeedback'", NETextView.class);
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFeedback();
      }
    });
    // Display-only views such as the cache size label are found and cast in one call, and they get
    // no listener and no saved reference.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, ViewIds.tv_cache_size, "field 'tvCacheSize'", NETextView.class);
    view = Utils.findRequiredView(source, ViewIds.layout_clear_cache, "field 'layoutClearCache' and method 'clearCache'");
    target.layoutClearCache = Utils.castView(view, ViewIds.layout_clear_cache, "field 'layoutClearCache'", LinearLayout.class);
    layoutClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_check_update, "field 'tvCheckUpdate' and method 'checkUpdate'");
    target.tvCheckUpdate = Utils.castView(view, ViewIds.tv_check_update, "field 'tvCheckUpdate'", TextView.class);
    tvCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_about, "field 'tvAbout' and method 'toAbout'");
    target.tvAbout = Utils.castView(view, ViewIds.tv_about, "field 'tvAbout'", TextView.class);
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAbout();
      }
    });
    // Stored as a plain View, so no cast is done and any view type under this id is accepted.
    target.layoutToLogin = Utils.findRequiredView(source, ViewIds.layout_to_login, "field 'layoutToLogin'");
    view = Utils.findRequiredView(source, ViewIds.tv_to_bind_role, "field 'tvToBindRole' and method 'toBind'");
    target.tvToBindRole = Utils.castView(view, ViewIds.tv_to_bind_role, "field 'tvToBindRole'", NETextView.class);
    tvToBindRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBind();
      }
    });
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_user_avatar, "field 'ivUserAvatar'", NEImageView.class);
    target.layoutUnbind = Utils.findRequiredViewAsType(source, ViewIds.layout_unbind, "field 'layoutUnbind'", RelativeLayout.class);
    view = Utils.findRequiredView(source, ViewIds.btn_logout, "field 'btnLogout' and method 'logOut'");
    target.btnLogout = Utils.castView(view, ViewIds.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logOut();
      }
    });
    // Only a click handler is bound here; the view is not assigned to any field on the target.
    view = Utils.findRequiredView(source, ViewIds.tv_update_announcement, "method 'toUpdateAnnouncement'");
    announcementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUpdateAnnouncement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnLoginViewManager target = this.target;
    // Guards against a double release: after the first call target is null, so any further call
    // fails fast instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, using the local copy, so the binding is already marked
    // released while the fields are being nulled.
    this.target = null;

    target.btnLogin = null;
    target.tvFeedback = null;
    target.tvCacheSize = null;
    target.layoutClearCache = null;
    target.tvCheckUpdate = null;
    target.tvAbout = null;
    target.layoutToLogin = null;
    target.tvToBindRole = null;
    target.ivUserAvatar = null;
    target.layoutUnbind = null;
    target.btnLogout = null;

    // Listeners are removed so the views, which may outlive this binding, stop holding anonymous
    // listeners that reference the target.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
    layoutClearCacheView.setOnClickListener(null);
    layoutClearCacheView = null;
    tvCheckUpdateView.setOnClickListener(null);
    tvCheckUpdateView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    tvToBindRoleView.setOnClickListener(null);
    tvToBindRoleView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    announcementView.setOnClickListener(null);
    announcementView = null;
  }
}
