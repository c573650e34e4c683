/*
 * Binds the nickname field and the clear icon by id into the activity's fields, and routes taps on
 * the icon to clear through a debouncing listener. unbind may run only once; it nulls both fields
 * and removes the icon's listener.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserNickEditActivity_ViewBinding implements Unbinder {
  private UserNickEditActivity target;

  /**
   * Kept only so unbind can remove the clear icon's listener after the field has been nulled.
   */
  private View view2150;

  @UiThread
  public UserNickEditActivity_ViewBinding(UserNickEditActivity target, View source) {
    this.target = target;

    View view;
    target.edNick = Utils.findRequiredViewAsType(source, ViewIds.ed_nick, "field 'edNick'", EditText.class);
    // One lookup serves both the ivClear field and the click wiring; it throws if iv_clear is
    // missing or is not an ImageView.
    view = Utils.findRequiredView(source, ViewIds.iv_clear, "field 'ivClear' and method 'clear'");
    target.ivClear = Utils.castView(view, ViewIds.iv_clear, "field 'ivClear'", ImageView.class);
    view2150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNickEditActivity target = this.target;
    // Throws if an earlier call has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edNick = null;
    target.ivClear = null;

    view2150.setOnClickListener(null);
    view2150 = null;
  }
}
