/*
 * Connects a MailLoginFragment to its view tree. The constructor resolves the mail and password
 * inputs, the login button, the problem text and the agreement checkbox under the given root, and
 * stores each one in the fragment's field. unbind sets all five back to null and drops the
 * fragment reference. One instance allows a single unbind, and a second call throws.
 */
package com.netease.gameforums.modules.login.ui.fragments;

import app.view.ids.ViewIds;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.textview.button.NEButton;

public class MailLoginFragment_ViewBinding implements Unbinder {
  private MailLoginFragment target;

  @UiThread
  public MailLoginFragment_ViewBinding(MailLoginFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view has
    // an unexpected class.
    target.edMail = Utils.findRequiredViewAsType(source, ViewIds.ed_mail, "field 'edMail'", EditText.class);
    target.edPass = Utils.findRequiredViewAsType(source, ViewIds.ed_pass, "field 'edPass'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, ViewIds.btn_login, "field 'btnLogin'", NEButton.class);
    target.tvProblem = Utils.findRequiredViewAsType(source, ViewIds.tv_problem, "field 'tvProblem'", TextView.class);
    target.checkAgreement = Utils.findRequiredViewAsType(source, ViewIds.check_agreement, "field 'checkAgreement'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the fragment.
    this.target = null;

    target.edMail = null;
    target.edPass = null;
    target.btnLogin = null;
    target.tvProblem = null;
    target.checkAgreement = null;
  }
}
