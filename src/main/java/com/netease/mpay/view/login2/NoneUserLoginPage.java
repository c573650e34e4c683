/*
 * Provides the same phone login form as MobileLoginPage, on the same root view, but reports
 * numbers through NoneUserLoginCallback.onMobileLogin2. LoginChannelsPage builds on it and adds
 * channel slots after its bindViews.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.view.widget.PhoneInputBase;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public class NoneUserLoginPage<InitData extends PageInitData, ViewInterface extends NoneUserLoginPage.NoneUserLoginCallback>
        extends BaseView<InitData, ViewInterface> {
    protected PhoneInputBase mobileEditor;

    public NoneUserLoginPage(Activity act, InitData data, ViewInterface cb) {
        super(act, act.findViewById(R.id.netease_mpay__login_with_none_user), data, cb);
    }

    @Override
    void bindViews() {
        // The editor is created here, so mobileEditor stays null until bindViews runs. The preset
        // account may be null.
        mobileEditor = new PhoneInputBase(activity, view.findViewById(R.id.netease_mpay__editor_mobile), data.presetAccount) {
            @Override
            public ArrayList<Account> getZoneList() {
                return data.channelList;
            }

            @Override
            public void setPhone(String mobile) {
                // Both setPhone and the login button below report through onMobileLogin2.
                listener.onMobileLogin2(mobile);
            }

            @Override
            public void onZonePopupToggled(boolean showing) {
                // The whole page follows the zone popup state: visible while the popup shows, gone
                // otherwise.
                view.setVisibility(showing? View.VISIBLE : View.GONE);
            }

            @Override
            public String getPhone() {
                return activity.getString(R.string.netease_mpay__login_input_mobile);
            }
        };
        AdUtils.DebouncedClickListener l = new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                listener.onMobileLogin2(mobileEditor.getFullPhone());
            }
        };
        view.findViewById(R.id.netease_mpay__login_login).setOnClickListener(l);
        // Hidden by default. A subclass calls setFormVisible(true) after super.bindViews to show
        // its channels.
        setFormVisible(false);
        // A null or empty preset mobile skips the message, since TextUtils.isEmpty covers both
        // cases.
        if (!TextUtils.isEmpty(data.presetMobile)) {
            listener.showMessage(data.presetMobile);
        }
    }

    protected void setFormVisible(boolean hasForm) {
        // true collapses both spacers and shows the other-channel block. false keeps the spacers'
        // space with INVISIBLE and hides the block.
        if (hasForm) {
            view.findViewById(R.id.netease_mpay__space_01).setVisibility(View.GONE);
            view.findViewById(R.id.netease_mpay__space_02).setVisibility(View.GONE);
            view.findViewById(R.id.netease_mpay__other_login_channel).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.netease_mpay__space_01).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.netease_mpay__space_02).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.netease_mpay__other_login_channel).setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        if (mobileEditor != null) {
            mobileEditor.release();
        }
        super.hide();
    }

    @Override
    public void show() {
        // The editor is resumed before the base show, the reverse of hide, which releases it
        // first. The null check covers a page that has not been bound.
        if (mobileEditor != null) {
            mobileEditor.resume();
        }
        super.show();
    }

    public interface NoneUserLoginCallback extends BaseCallback {
        void onMobileLogin2(String mobile);
    }
}
