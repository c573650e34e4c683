/*
 * Runs the phone-number login form on the no-user login screen: a phone editor with a zone list
 * and preset account, and a login button. Both report the number through
 * MobileLoginCallback.onMobileLogin. Subclasses reuse bindViews and call setFormVisible to open
 * the other-channel area. hide and show release or resume the editor along with the page.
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

public class MobileLoginPage<InitData extends PageInitData, ViewInterface extends MobileLoginPage.MobileLoginCallback> extends BaseView<InitData, ViewInterface> {
    protected PhoneInputBase mobileEditor;

    public MobileLoginPage(Activity act, InitData data, ViewInterface cb) {
        super(act, act.findViewById(R.id.netease_mpay__login_with_none_user), data, cb);
    }

    @Override
    void bindViews() {
        // The preset account from PageInitData goes to the editor; it is null unless
        // setPresetAccount was called.
        mobileEditor = new PhoneInputBase(activity, view.findViewById(R.id.netease_mpay__editor_mobile), data.presetAccount) {
            @Override
            public ArrayList<Account> getZoneList() {
                return data.channelList;
            }

            @Override
            public void setPhone(String mobile) {
                listener.onMobileLogin(mobile);
            }

            @Override
            public void onZonePopupToggled(boolean showing) {
                // Sets the whole page's visibility from the popup state.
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
                listener.onMobileLogin(mobileEditor.getFullPhone());
            }
        };
        view.findViewById(R.id.netease_mpay__login_login).setOnClickListener(l);
        // Starts with the other-channel area hidden. Subclasses that show channels switch it back
        // after calling this method.
        setFormVisible(false);
        // A non-empty preset mobile is passed to showMessage as text, not filled into the editor.
        if (!TextUtils.isEmpty(data.presetMobile)) {
            listener.showMessage(data.presetMobile);
        }
    }

    protected void setFormVisible(boolean hasForm) {
        if (hasForm) {
            // With channels shown, the two spacers collapse to make room. Without channels they
            // stay INVISIBLE, so the form keeps its spacing.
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
        // mobileEditor is null before bindViews, so hide and show may run on a page that has not
        // been bound.
        if (mobileEditor != null) {
            mobileEditor.release();
        }
        super.hide();
    }

    @Override
    public void show() {
        if (mobileEditor != null) {
            mobileEditor.resume();
        }
        super.show();
    }

    public interface MobileLoginCallback extends BaseCallback {
        void onMobileLogin(String mobile);
    }
}
