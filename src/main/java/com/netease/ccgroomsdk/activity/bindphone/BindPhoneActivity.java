package com.netease.ccgroomsdk.activity.bindphone;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.base.BaseActivity;
import com.netease.ccgroomsdk.activity.bindphone.fragment.BindNewPhoneFragment;
import com.netease.ccgroomsdk.activity.bindphone.fragment.ChangeBindPhoneFragment;
import com.netease.ccgroomsdk.config.UserPrefs;

/**
 * The bind-phone screen BindPhonePrompt opens. With a phone bound it first checks that phone
 * (ChangeBindPhoneFragment), then takes the new one; otherwise it takes a phone at once
 * (BindNewPhoneFragment, which closes the screen when bound).
 */
public class BindPhoneActivity extends BaseActivity {
    private FrameLayout container;
    private final ChangeBindPhoneFragment.BindCallback changeCallback = new ChangeBindPhoneFragment.BindCallback() {
        @Override
        public void onSuccess() {
            showBindNewPhone(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(R.id.ccgroomsdk__fragment_container);
        setContentView(container);
        setupTitleBar(AppResHelper.getString(R.string.ccgroomsdk__txt_bind_phone_title));
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(container.getId());
            if (restored instanceof ChangeBindPhoneFragment) {
                ((ChangeBindPhoneFragment) restored).setCallback(changeCallback);
            }
            return;
        }
        if (UserPrefs.isRealBindPhone() && StringUtils.isNotEmpty(UserPrefs.getBindPhone())) {
            ChangeBindPhoneFragment change = new ChangeBindPhoneFragment();
            change.setCallback(changeCallback);
            getSupportFragmentManager().beginTransaction().add(container.getId(), change).commit();
        } else {
            showBindNewPhone(false);
        }
    }

    private void showBindNewPhone(boolean changing) {
        BindNewPhoneFragment fragment = new BindNewPhoneFragment();
        fragment.isChangingPhone = changing;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }
}
