/*
 * Builds an email-and-password form that works in login mode or bind mode. UrsLoginParams picks
 * the account hint, the button label and which footer stub gets inflated, and each footer wires
 * its own register and forgot-password links to the callback. Both the login button and the
 * listener handed to the password helper send the normalized email and typed password through
 * onLogin. The password is cleared once the callback reports completion. The email input is a
 * plain field in landscape and an autocomplete field otherwise.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.netease.mpay.R;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.widget.AdUtils;

public class UrsLoginView extends BaseView<UrsLoginView.UrsLoginParams, UrsLoginView.UrsLoginCallback> {

    private com.netease.mpay.view.widget.EmailInputField emailInput;
    private com.netease.mpay.view.widget.PasswordInputHelper passwordInput;
    private Button loginButton;

    public UrsLoginView(Activity activity, UrsLoginParams data, UrsLoginCallback listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_urs), data, listener);
    }

    @Override
    void bindViews() {

        // Landscape uses the plain field; other orientations get the autocomplete field, whose
        // item selection also refreshes the password clear button.
        if (AdUtils.isLandscape(activity)) {
            emailInput = new com.netease.mpay.view.widget.PlainEmailField(view.findViewById(R.id.netease_mpay__urs_email_box), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (passwordInput != null) {
                        passwordInput.updateClearVisibility();
                    }
                }
            }, new CommonConfigStore(activity).getCommonConfig().escapeDictionary);
        } else {
            emailInput = new com.netease.mpay.view.widget.AutoCompleteEmailField(activity, view.findViewById(R.id.netease_mpay__urs_email_box), new com.netease.mpay.view.widget.AutoCompleteEmailField.OnItemSelectedListener() {
                @Override
                public void onItemSelected() {
                    if (passwordInput != null) {
                        passwordInput.updateClearVisibility();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (passwordInput != null) {
                        passwordInput.updateClearVisibility();
                    }
                }
            }, new CommonConfigStore(activity).getCommonConfig().escapeDictionary);
        }

        // The listener given to the password helper repeats the login button's call, so the helper
        // can start a login too.
        passwordInput = new com.netease.mpay.view.widget.PasswordInputHelper(view.findViewById(R.id.netease_mpay__urs_password_box), new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                listener.onLogin(emailInput.getNormalizedText(), passwordInput.readText(), new PasswordCallback() {
                    @Override
                    public void onComplete() {
                        // Clearing on completion means any retry needs the password typed again.
                        passwordInput.clearText();
                    }
                });
            }
        }, new CommonConfigStore(activity).getCommonConfig().escapeDictionary);

        // data must not be null here: its hint, button text, mode and prefill values are all read
        // without a check.
        emailInput.setHint(data.getAccountHint(activity));
        passwordInput.setHint(activity.getString(R.string.netease_mpay__login_input_login_password));

        loginButton = (Button) view.findViewById(R.id.netease_mpay__login);
        loginButton.setText(data.getLoginButtonText(activity));
        loginButton.setOnClickListener(new LoginClickListener());

        // Login mode and bind mode inflate different footer stubs with different link ids, but
        // both route to onRegister and onForgetPassword.
        if (data.loginMode) {
            // 登录模式
            View footer = AdUtils.inflateViewStub(activity, view.findViewById(R.id.netease_mpay__login_urs_login_footer));

            footer.findViewById(R.id.netease_mpay__register).setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onRegister();
                }
            });
            footer.findViewById(R.id.netease_mpay__login_forget_password).setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onForgetPassword();
                }
            });
        } else {
            // 绑定模式
            View footer = AdUtils.inflateViewStub(activity, view.findViewById(R.id.netease_mpay__login_urs_bind_footer));

            footer.findViewById(R.id.netease_mpay__bind_register).setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onRegister();
                }
            });
            footer.findViewById(R.id.netease_mpay__bind_forget).setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onForgetPassword();
                }
            });
        }

        // Only a non-empty email is written in; null or empty leaves the field untouched.
        if (!TextUtils.isEmpty(data.email)) {
            emailInput.writeText(data.email);
        }
        if (!TextUtils.isEmpty(data.password)) {
            listener.showMessage(data.password);
        }
    }

    private class LoginClickListener extends AdUtils.DebouncedClickListener {
        @Override
        protected void onSafeClick(View v) {
            listener.onLogin(emailInput.getNormalizedText(), passwordInput.readText(), new PasswordCallback() {
                @Override
                public void onComplete() {
                    passwordInput.clearText();
                }
            });
        }
    }

	public interface UrsLoginCallback extends BaseCallback {
	    void onRegister();
	    void onLogin(String email, String plainPassword, PasswordCallback passwordCallback);
	    void onForgetPassword();
	}

	/**
	 * Carries the mode and account from the constructor, while email and password are optional and
	 * set afterwards; bindViews reads all four, so they must be set before it runs.
	 */
	public static class UrsLoginParams {

	    private boolean loginMode;
	    private String email;
        private String password;
        private String account;

		public UrsLoginParams (boolean loginMode, String account) {
		    this.loginMode = loginMode;
		    this.account = account;
        }

        String getAccountHint(Context context) {
		    // The account is a format argument to either string: loginMode true formats
		    // account_input_hint, false formats urs_login_bind_template.
		    return context.getString(loginMode ? R.string.netease_mpay__account_input_hint : R.string.netease_mpay__urs_login_bind_template, account);
        }

        public void setEmail(String email) {
            this.email = email;
	    }

        String getLoginButtonText(Context context) {
            // Login mode labels the button with the login string, bind mode with the bind string.
            return context.getString(loginMode ? R.string.netease_mpay__login : R.string.netease_mpay__urs_login_bind);
        }

        public void setPassword (String password) {
            this.password = password;
        }
	}

	/**
	 * Signals that a login attempt finished, after which the view clears the password.
	 */
	public interface PasswordCallback {
	    void onComplete();
	}

}
