/*
 * Shows the password login page for one mobile number, which is passed in as the data string.
 * bindViews echoes the number in display form and creates a PasswordInputHelper from the
 * escapeDictionary in the common config. A single login listener is shared by the editor and the
 * login button, so both paths send the password text read at the moment of the click. The SMS
 * login and assist buttons just forward to the callback.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.view.widget.PasswordInputHelper;
import com.netease.mpay.widget.AdUtils;

public class MobilePassLoginView extends BaseView<String, MobilePassLoginView.MobilePassViewCallback> {
    private PasswordInputHelper passwordEditor;

    public MobilePassLoginView(Activity activity, String data, MobilePassViewCallback listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__mobile_pass_login), data, listener);
    }

    @Override
    void bindViews() {
        TextView echoText = (TextView) view.findViewById(R.id.netease_mpay__echo_mobile);
        echoText.setText(activity.getString(R.string.netease_mpay__login_echo_format,StringUtils.getDisplayPhone(data)));

        // The listener reads passwordEditor only when clicked, and the field is assigned just
        // below, before the login button is wired to this listener.
        AdUtils.DebouncedClickListener loginListener = new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                listener.onLogin(passwordEditor.readText());
            }
        };

        // The helper gets the same loginListener as the button, so both submit through one path.
        passwordEditor = new PasswordInputHelper(
                view.findViewById(R.id.netease_mpay__pass_editor),
                loginListener,
                new CommonConfigStore(activity).getCommonConfig().escapeDictionary);
        passwordEditor.setHint(activity.getString(R.string.netease_mpay__login_input_login_password));

        view.findViewById(R.id.netease_mpay__login).setOnClickListener(loginListener);

        view.findViewById(R.id.netease_mpay__sms_login).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                listener.onSmsLogin();
            }
        });

        view.findViewById(R.id.netease_mpay__assist).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                listener.onAssist();
            }
        });
    }

    /**
     * onLogin gets the raw text from the password editor.
     */
    public interface MobilePassViewCallback extends BaseCallback {
        void onLogin(String password);
        void onSmsLogin();
        void onAssist();
    }
}
