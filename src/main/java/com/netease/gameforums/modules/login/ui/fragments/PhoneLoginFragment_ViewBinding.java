/*
 * Connects the phone login fragment to its inflated layout. The constructor looks up ten required
 * views, stores each in the fragment's field, and attaches listeners that forward taps to
 * getVertifyCode, toggleMode and login, and checkbox changes to doCheck. Four of those views are
 * also kept here, so unbind can clear the fragment's fields and detach their listeners. unbind may
 * run only once per binding.
 */
package com.netease.gameforums.modules.login.ui.fragments;

import app.view.ids.ViewIds;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.textview.button.NEButton;

/**
 * Binds views and wires clicks and the agreement checkbox to the fragment's methods; view fields
 * keep the listener owners so unbind can detach them.
 */
public class PhoneLoginFragment_ViewBinding implements Unbinder {
  private PhoneLoginFragment target;

  /**
   * Each field is named after the annotation value of its handler in the fragment: 2342 is the
   * code request view, 2320 the mode toggle, 1977 the login button and 1989 the agreement
   * checkbox.
   */
  private View view2342;

  private View view2320;

  private View view1977;

  private View view1989;

  @UiThread
  public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a listener, and copied into the matching viewNNNN field
    // before the next lookup replaces it.
    View view;
    // Throws if the id is absent from source or the view is not an EditText, so a layout change
    // fails here rather than later in initView.
    target.edPhone = Utils.findRequiredViewAsType(source, ViewIds.ed_phone, "field 'edPhone'", EditText.class);
    target.tvPhonePrefix = Utils.findRequiredViewAsType(source, ViewIds.tv_phone_prefix, "field 'tvPhonePrefix'", TextView.class);
    target.edPass = Utils.findRequiredViewAsType(source, ViewIds.ed_pass, "field 'edPass'", EditText.class);
    target.edVertify = Utils.findRequiredViewAsType(source, ViewIds.ed_vertify, "field 'edVertify'", EditText.class);
    // Views with a handler are found first and cast separately, so the same view is stored for
    // unbinding.
    view = Utils.findRequiredView(source, ViewIds.tv_vertify_code, "field 'tvVertifyCode' and method 'getVertifyCode'");
    target.tvVertifyCode = Utils.castView(view, ViewIds.tv_vertify_code, "field 'tvVertifyCode'", TextView.class);
    view2342 = view;
    // Debounced listener, so rapid repeated taps do not each fire the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVertifyCode();
      }
    });
    target.layoutVertify = Utils.findRequiredViewAsType(source, ViewIds.layout_vertify, "field 'layoutVertify'", LinearLayout.class);
    view = Utils.findRequiredView(source, ViewIds.tv_login_with_vertify, "field 'tvLoginWithVertify' and method 'toggleMode'");
    target.tvLoginWithVertify = Utils.castView(view, ViewIds.tv_login_with_vertify, "field 'tvLoginWithVertify'", TextView.class);
    view2320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMode();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, ViewIds.btn_login, "field 'btnLogin'", NEButton.class);
    view1977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    target.tvProblem = Utils.findRequiredViewAsType(source, ViewIds.tv_problem, "field 'tvProblem'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.check_agreement, "field 'checkAgreement' and method 'doCheck'");
    target.checkAgreement = Utils.castView(view, ViewIds.check_agreement, "field 'checkAgreement'", AppCompatCheckBox.class);
    view1989 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is ignored; doCheck reads checkAgreement itself when it recomputes the login
        // button state.
        target.doCheck();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.tvPhonePrefix = null;
    target.edPass = null;
    target.edVertify = null;
    target.tvVertifyCode = null;
    target.layoutVertify = null;
    target.tvLoginWithVertify = null;
    target.btnLogin = null;
    target.tvProblem = null;
    target.checkAgreement = null;

    // Listeners are removed before dropping the views, so the views no longer call back into the
    // fragment.
    view2342.setOnClickListener(null);
    view2342 = null;
    view2320.setOnClickListener(null);
    view2320 = null;
    view1977.setOnClickListener(null);
    view1977 = null;
    ((CompoundButton) view1989).setOnCheckedChangeListener(null);
    view1989 = null;
  }
}
