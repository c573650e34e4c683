/*
 * Lets the user set a password for the phone given as the InitData string. bindViews shows a
 * masked-phone title when a phone is given, and wires one submit handler to both the password
 * input helper and the set button. The handler validates the text locally and either passes it to
 * onSubmit or reports the first error through showHint.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.view.widget.PasswordInputHelper;
import com.netease.mpay.widget.AdUtils;

public class SetPasswordView extends BaseView<String, SetPasswordView.PasswordCallback> {

    private PasswordInputHelper passwordEditor;

    public SetPasswordView(Activity activity, String phone, PasswordCallback listener) {

        super(activity, activity.findViewById(R.id.netease_mpay__mobile_set_pass), phone, listener);
    }

    /**
     * Allows only '!' through '~', the visible ASCII characters, so a space or any non-ASCII
     * character fails; e.g. "abc 123" is rejected for its space. An empty string passes.
     */
    private boolean isAsciiPrintable(@NonNull String input) {

        for (char c : input.toCharArray()) {

            if ('!' > c || c > '~') {

                return false;
            }
        }
        return true;
    }

    @Override
    void bindViews() {

        TextView titleText = (TextView)view.findViewById(R.id.netease_mpay__title);
        if (!TextUtils.isEmpty(data)) {

            titleText.setVisibility(View.VISIBLE);
            titleText.setText(activity.getString(R.string.netease_mpay__set_pass_title, StringUtils.getDisplayPhone(data)));
        } else {

            titleText.setVisibility(View.GONE);
        }

        AdUtils.DebouncedClickListener clickSubmit = new AdUtils.DebouncedClickListener() {

            @Override
            protected void onSafeClick(View v) {

                String err = null;
                String password = passwordEditor.readText();
                // The checks run in order (empty, illegal character, then length), and only the
                // first failure is reported.
                if (password.equals("")) {

                    err = activity.getString(R.string.netease_mpay__login_input_password);
                } else if (!isAsciiPrintable(password)) {

                    err = activity.getString(R.string.netease_mpay__login_err_password_illeagal_character);
                } else {

                    // Lengths 6 to 16 inclusive are accepted: "abc12" (5 characters) and any
                    // 17-character password fail, while "abc123" passes.
                    if (password.length() < 6 || password.length() > 16) {
                        err = activity.getString(R.string.netease_mpay__login_err_password_size);
                    }
                }
                if (null == err) {

                    listener.onSubmit(password);
                } else {

                    listener.showHint(err);
                }
            }
        };

        // clickSubmit is given to the helper as well as the set button, and the common config's
        // escapeDictionary is passed along.
        passwordEditor = new PasswordInputHelper(view.findViewById(R.id.netease_mpay__pass_editor), clickSubmit,
                new CommonConfigStore(activity).getCommonConfig().escapeDictionary);
        passwordEditor.setHint(activity.getString(R.string.netease_mpay__set_mobile_pass_hint));

        view.findViewById(R.id.netease_mpay__set).setOnClickListener(clickSubmit);
    }

    public interface PasswordCallback extends BaseCallback {

        void onSubmit(String password);
    }
}
